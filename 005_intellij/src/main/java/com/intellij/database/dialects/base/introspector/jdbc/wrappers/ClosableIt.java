/*
 * Provides JBIterator-based iterators that also hold a resource released through close, plus
 * helpers to build and chain them. Static factories wrap plain iterators, hand out a shared empty
 * instance, or chain further iterators created on demand, closing each inner one once it is
 * drained. Nested bases read rows from a result set wrapper, map the elements of another iterator,
 * reuse two alternating storage objects per element, and split a delegate into runs of consecutive
 * grouped elements. Subclasses implement nextImpl and return stop() at the end, and callers still
 * call close after iterating.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Factory;
import com.intellij.util.containers.JBIterator;

import java.io.Closeable;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.logging.Level;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ClosableIt<T> extends JBIterator<T> implements Closeable {

  /**
   * Shared by every call to empty(); its nextImpl ends at once and close does nothing, so one
   * instance can serve all element types.
   */
  private static final ClosableIt<Object> EMPTY = new ClosableIt<>() {
    @Override
    public void close() {
    }

    @Override
    protected Object nextImpl() {
      return stop();
    }
  };

  @SuppressWarnings("unchecked")
  public static <T> ClosableIt<T> empty() {
    // The unchecked cast holds because this instance never yields an element.
    return (ClosableIt<T>)EMPTY;
  }

  public static <T> @NotNull ClosableIt<T> from(final @NotNull Iterator<? extends T> it) {
    // An iterator that already is a ClosableIt is returned as is, so closing the result closes it.
    if (it instanceof ClosableIt) return (ClosableIt<T>)it;
    // The wrapper's close does nothing, so a plain iterator passed here is never closed through
    // it.
    return new ClosableIt() {
      @Override
      public void close() {
      }

      @Override
      protected Object nextImpl() {
        return it.hasNext() ? it.next() : stop();
      }
    };
  }

  /**
   * The factory is asked again each time the previous iterator is drained, so the chain ends only
   * when it returns null.
   */
  static <T> @NotNull ClosableIt<T> generate(final @NotNull Factory<? extends ClosableIt<T>> next) {
    return new LazyAppendableClosableIt<T>(null) {
      @Override
      protected @Nullable  ClosableIt<? extends T> nextIt() {
        return next.create();
      }
    };
  }

  public static <T> @NotNull ClosableIt<T> lazyAppend(final @NotNull ClosableIt<? extends T> it1,
                                                      final @NotNull Factory<? extends ClosableIt<T>> next) {
    return new LazyAppendableClosableIt<T>(it1) {
      // Limits the factory to one call, made only after it1 has no more elements; later calls of
      // nextIt return null and end the chain.
      boolean myFirst = true;

      @Override
      protected @Nullable  ClosableIt<? extends T> nextIt() {
        if (!myFirst) return null;
        myFirst = false;
        return next.create();
      }
    };
  }

  public static <T> @NotNull ClosableIt<T> lazyAppendIfEmpty(final @NotNull ClosableIt<? extends T> it1,
                                                             final @NotNull Factory<? extends ClosableIt<T>> next) {
    // One-element array so the lambda can flip the flag; the factory runs only if no element of
    // it1 passed through the mapping.
    final boolean[] empty = new boolean[]{true};
    it1.map(o -> {
      empty[0] = false;
      return o;
    });
    return lazyAppend(it1, () -> empty[0] ? next.create() : null);
  }

  @Override
  public abstract void close();

  /**
   * Holds the iterator currently read; subclasses supply the following ones through nextIt, and
   * null means no more.
   */
  abstract static class LazyAppendableClosableIt<T> extends ClosableIt<T> {
    private ClosableIt<? extends T> myIt;

    LazyAppendableClosableIt(@Nullable ClosableIt<? extends T> init) {
      myIt = init;
    }

    @Override
    public void close() {
      if (myIt != null) myIt.close();
    }

    protected abstract @Nullable  ClosableIt<? extends T> nextIt();

    @Override
    protected T nextImpl() {
      // Fast path: keep reading the current inner iterator while it still has elements.
      if (myIt != null && myIt.hasNext()) {
        return myIt.next();
      }
      // Each drained or empty iterator is closed and dropped before the next is fetched; empty
      // ones are skipped, so a chain of them with nothing after ends with stop().
      do {
        if (myIt != null) {
          myIt.close();
          myIt = null;
        }
        myIt = nextIt();
      }
      while (myIt != null && !myIt.hasNext());
      return myIt == null ? stop() : myIt.next();
    }
  }

  /**
   * Two slots swapped on every flip; current() gives the back slot, which is the one not handed
   * out last.
   */
  static final class MutableStorage<T> {
    private T myCurStorage;
    private T myBackStorage;

    MutableStorage(T storage1, T storage2) {
      myCurStorage = storage1;
      myBackStorage = storage2;
    }

    private @NotNull  T current() {
      return myBackStorage;
    }

    private void flip() {
      final T tmp = myCurStorage;
      myCurStorage = myBackStorage;
      myBackStorage = tmp;
    }
  }

  @ApiStatus.Internal
  public static abstract class DelegateIt<E, T> extends ClosableIt<T> {
    private final Iterator<? extends E> myIt;

    DelegateIt(Iterator<? extends E> it) {
      myIt = it;
    }

    @Override
    public void close() {
      if (myIt instanceof ClosableIt) ((ClosableIt<?>)myIt).close();
    }

    @Override
    protected T nextImpl() {
      if (!myIt.hasNext()) return stop();
      return calcValue(myIt.next());
    }

    protected abstract T calcValue(E cur);
  }

  /**
   * Trace: slots start A (cur) and B (back); calcValue fills B, then currentChanged flips so the
   * next fill goes to A, and the value just returned stays intact while the next one is computed.
   */
  public static abstract class DelegateMutableIt<E, T> extends DelegateIt<E, T> {
    private MutableStorage<T> myStorage;

    public DelegateMutableIt(Iterator<? extends E> it) {
      super(it);
    }

    /**
     * Both storage objects are created on first use, so createStorage runs exactly twice per
     * iterator.
     */
    private MutableStorage<T> getStorage() {
      if (myStorage == null) {
        myStorage = new MutableStorage<>(createStorage(), createStorage());
      }
      return myStorage;
    }

    protected @NotNull  T getStorageToFill() {
      return getStorage().current();
    }

    protected abstract @NotNull  T createStorage();

    @Override
    protected void currentChanged() {
      getStorage().flip();
    }
  }

  /**
   * Same two-slot reuse as DelegateMutableIt, but rows come from a result set and no hook is
   * closed.
   */
  @ApiStatus.Internal
  public abstract static class ResultSetClosableIt<T> extends ResultSetDelegateIt<T> {
    private MutableStorage<T> myStorage;

    ResultSetClosableIt(@Nullable RemoteResultSet rs) throws SQLException {
      super(rs, null);
    }

    ResultSetClosableIt(@NotNull ResultSetWrapper rs, @Nullable Boolean initialHasNext) {
      super(rs, null, initialHasNext);
    }

    private MutableStorage<T> getStorage() {
      if (myStorage == null) {
        myStorage = new MutableStorage<>(createStorage(), createStorage());
      }
      return myStorage;
    }

    protected @NotNull  T getStorageToFill() {
      return getStorage().current();
    }

    protected abstract @NotNull  T createStorage();

    @Override
    protected void currentChanged() {
      // The super call keeps the row counter of the parent in step.
      super.currentChanged();
      getStorage().flip();
    }
  }

  /**
   * Closes the held value on close unless release was called first; close failures are logged as
   * warnings, not thrown.
   */
  public static class AutoCloseableGuard<T extends AutoCloseable> implements AutoCloseable {
    private final Logger LOG = Logger.getInstance(AutoCloseableGuard.class);

    private T myStored;

    public static <T extends AutoCloseable> AutoCloseableGuard<T> guarded(final @Nullable T value) {
      return new AutoCloseableGuard<>(value);
    }

    AutoCloseableGuard(@Nullable T stored) {
      myStored = stored;
    }

    @Override
    public void close() {
      final T stored = myStored;
      if (stored == null) return;
      try {
        stored.close();
      }
      catch (Exception e) {
        LOG.warn(e);
      }
    }

    /**
     * Direct access to holding value
     */
    public T get() {
      return myStored;
    }

    /**
     * Removes from hook
     */
    public T release() {
      // Clearing the field hands ownership to the caller, so a later close of the guard does
      // nothing.
      final T stored = myStored;
      myStored = null;
      return stored;
    }
  }


  public static abstract class ResultSetDelegateIt<T> extends ClosableIt<T> {
    protected final ResultSetWrapper myRs;
    private final AutoCloseable myHook;
    private BiConsumer<@Nullable String, @Nullable Throwable> myErrorSink;
    /**
     * When set, the first nextImpl uses this instead of calling next on the result set, then
     * clears it; it serves where the row position was already checked before this iterator was
     * made.
     */
    private Boolean myInitialHasNext;
    private int myCount = 0;
    private java.util.logging.Logger myDbLogger;

    public ResultSetDelegateIt(@Nullable RemoteResultSet rs, final @Nullable AutoCloseable hook) throws SQLException {
      this(new ResultSetWrapper(rs), hook, null);
    }

    public ResultSetDelegateIt(@NotNull ResultSetWrapper rs, final @Nullable AutoCloseable hook, @Nullable Boolean initialHasNext) {
      myRs = rs;
      myHook = hook;
      myInitialHasNext = initialHasNext;
    }

    public void withDbLogger(java.util.logging.Logger log) {
      myDbLogger = log;
    }

    public void withErrorSink(BiConsumer<@Nullable String, @Nullable Throwable> sink) {
      myErrorSink = sink;
    }

    @Override
    protected void currentChanged() {
      super.currentChanged();
      // Counts each element taken, for the row total logged on close.
      myCount++;
    }

    @Override
    public void close() {
      if (myDbLogger != null && myDbLogger.isLoggable(Level.FINE)) myDbLogger.fine(myCount + " rows fetched");
      try {
        // The hook is closed in finally, so it is released even if closing the result set throws;
        // a hook failure goes to the error sink and is dropped when no sink is set.
        ResultSetWrapper.close(myRs);
      } finally {
        if (myHook != null) {
          try {
            myHook.close();
          } catch (Exception e) {
            if (myErrorSink != null) myErrorSink.accept(null, e);
          }
        }
      }
    }

    @Override
    protected T nextImpl() {
      try {
        if (myInitialHasNext != null) {
          boolean hasNext = myInitialHasNext;
          myInitialHasNext = null;
          return hasNext ? calcValue() : stop();
        }
        if (myRs.next()) {
          return calcValue();
        }
      }
      catch (SQLException e) {
        // An SQL error is reported to the error sink and then ends the iteration instead of
        // propagating.
        onError(null, e);
      }
      return stop();
    }

    protected abstract T calcValue() throws SQLException;

    public void onError(T item, SQLException sqlException) {
      if (myErrorSink != null) myErrorSink.accept(null, sqlException);
    }

    public void addError(String title, SQLException sqlException) {
      if (myErrorSink != null) myErrorSink.accept(title, sqlException);
    }
  }

  public static abstract class GroupingIt<Item, SubItem> extends ClosableIt<Item> {
    public abstract @NotNull JBIterator<SubItem> groupIt();
  }

  @ApiStatus.Internal
  public static abstract class GroupingItImpl<Item, SubItem, Delegate> extends GroupingIt<Item, SubItem> {
    protected final ClosableIt<Delegate> myDelegate;

    private GroupIt<SubItem> mySubIt = null;

    protected GroupingItImpl(@NotNull ClosableIt<Delegate> delegate) {
      myDelegate = delegate;
    }

    protected abstract @NotNull GroupIt<SubItem> createGroupIt(ClosableIt<Delegate> it);


    protected abstract Item getItem(ClosableIt<Delegate> it);

    @Override
    public void close() {
      myDelegate.close();
    }

    @Override
    protected Item nextImpl() {
      // Only before the first group is the delegate advanced here; later it already sits on the
      // first element of the next group.
      if (mySubIt == null) {
        if (!myDelegate.hasNext()) return stop();
        myDelegate.next();
      }
      // Drains the rest of the previous group so the delegate ends on the first element outside
      // it, even when the caller skipped those sub-items.
      while (mySubIt != null && mySubIt.hasNext()) {
        mySubIt.next();
      }
      // Stops only when the delegate is exhausted and the last group ended by running out of
      // elements rather than by meeting a new group.
      if (!myDelegate.hasNext() && mySubIt != null && mySubIt.isEof()) {
        return stop();
      }
      mySubIt = createGroupIt(myDelegate);
      return getItem(myDelegate);
    }

    @Override
    @NotNull
    public JBIterator<SubItem> groupIt() {
      return mySubIt;
    }

    protected abstract static class GroupIt<T> extends JBIterator<T> {
      private final JBIterator<? extends T> myIt;
      private boolean myFirst = true;
      private boolean myEof = false;

      public GroupIt(JBIterator<? extends T> it) {
        myIt = it;
      }

      @Override
      protected T nextImpl() {
        if (myFirst) {
          myFirst = false;
          // The first element is the one the delegate already sits on, so each group starts
          // without advancing.
          return myIt.current();
        }
        if (!myIt.advance()) {
          myEof = true;
          return stop();
        }
        // An element outside the group ends this group but stays current in the delegate, where
        // the next group begins.
        return isInGroup(myIt.current()) ? myIt.current() : stop();
      }

      protected abstract boolean isInGroup(T cur);

      public boolean isEof() {
        return myEof;
      }
    }
  }
}
