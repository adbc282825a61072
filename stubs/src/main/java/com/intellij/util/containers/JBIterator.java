// Stand-in for the platform's JBIterator: an iterator whose subclass gives each next element (or stop(), or skip() to pass
// over one), stepped by next() or advance()/current(); map and filter act on the iterator itself and return it.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class JBIterator<E> implements Iterator<E> {
  private boolean myStopped;
  private boolean mySkipped;
  private final List<Object> myOps = new ArrayList<>();
  private boolean myPeeked;
  private boolean myHasCurrent;
  private E myNext;
  private E myCurrent;

  /** The next element, or the result of {@link #stop()} when there is none. */
  protected abstract E nextImpl();

  protected final E stop() {
    myStopped = true;
    return null;
  }

  /** Passes over the element nextImpl was about to give; nextImpl is asked again. */
  protected final E skip() {
    mySkipped = true;
    return null;
  }

  /** Called each time the current element changes. */
  protected void currentChanged() {
  }

  /** From now on each element is given transformed; this iterator, as the caller's type. */
  @SuppressWarnings("unchecked")
  public final <T, I extends JBIterator<T>> I map(Function<? super E, T> function) {
    myOps.add(function);
    return (I)this;
  }

  /** From now on only the elements that pass are given; this iterator, as the caller's type. */
  @SuppressWarnings("unchecked")
  public final <I extends JBIterator<E>> I filter(Condition<? super E> condition) {
    myOps.add(condition);
    return (I)this;
  }

  public static <E> JBIterator<E> from(Iterator<? extends E> it) {
    return new JBIterator<>() {
      @Override
      protected E nextImpl() {
        return it.hasNext() ? it.next() : stop();
      }
    };
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean hasNext() {
    while (!myPeeked && !myStopped) {
      Object next = nextImpl();
      if (mySkipped) {
        mySkipped = false;
        continue;
      }
      if (myStopped) break;
      boolean passed = true;
      for (Object op : myOps) {
        if (op instanceof Condition) passed = ((Condition<Object>)op).value(next);
        else next = ((Function<Object, Object>)op).fun(next);
        if (!passed) break;
      }
      if (passed) {
        myNext = (E)next;
        myPeeked = true;
      }
    }
    return myPeeked;
  }

  @Override
  public E next() {
    if (!hasNext()) throw new NoSuchElementException();
    myPeeked = false;
    myHasCurrent = true;
    myCurrent = myNext;
    myNext = null;
    currentChanged();
    return myCurrent;
  }

  /** Moves to the next element; false when there is none. */
  public boolean advance() {
    if (!hasNext()) return false;
    next();
    return true;
  }

  /** The element the last {@link #next()} or {@link #advance()} moved to. */
  public E current() {
    if (!myHasCurrent) throw new NoSuchElementException();
    return myCurrent;
  }
}
