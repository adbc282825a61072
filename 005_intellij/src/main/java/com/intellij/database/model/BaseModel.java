/*
 * Keeps an in-memory tree of database objects. Each element holds its property data in one slot,
 * and that slot may hold live data, frozen data, a light stub, or nothing until the data is loaded
 * from entity storage. Every edit runs inside modify, which takes the write lock, runs the
 * modifier, freezes changed data, and then, after unlocking, tells listeners which elements were
 * created, modified and removed. Elements and families report each change back to the model
 * through doingObjectCreate, doingObjectModify and doingObjectRemove, which also clear the name
 * index and the type cache. Families own each element's child list, which is created lazily, and
 * come in naming, positioning, identifying, singleton, root and inert null variants. Static
 * helpers force loading or unloading, toggle change collection, run fast modifications and rebuild
 * the tree from persistent storage.
 */
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicDataObject;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHierarchicalObject;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIntrospectableArea;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.HostFamily;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModIdentifyingFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.psi.ModelNameIndexImpl;
import com.intellij.database.types.DasType;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.view.structure.DvFamilyId;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.BitUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.concurrency.AtomicFieldUpdater;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.SingletonIterator;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.ObjectUtils.tryCast;

/**
 * Subclasses provide the root element, and also the meta model and DBMS, which the constructor and
 * toString read through getMetaModel and getDbms.
 */
public abstract class BaseModel implements BasicModModel {
  /**
   * Incremented before use, so the first model gets number 1. The number is the hash code and
   * appears in toString.
   */
  private static final AtomicInteger ourModelCounter = new AtomicInteger(0);
  /**
   * We need a value here, which wouldn't be used as a thread id
   */
  private static final long MY_NO_LOCK = Long.MIN_VALUE;
  /**
   * Read once when the class loads, with a default of true. When on, object-id lookups in
   * identifying families with more than 10 children ask the id index before scanning.
   */
  private static final boolean ourUseIndexInFamilyOnRenew = Registry.is("database.model.family.use.index.on.renew.child", true);

  /**
   * Root of the element tree. The root-class modify, unloadAll and restoreFromStorage all start
   * from it.
   */
  public abstract @NotNull BasicRoot getRoot();

  // region Global statistics
  private final int myModelInstanceNumber;
  // endregion Global statistics

  // region Global configuration
  private @NotNull ModelTextStorage myTextStorage;
  /**
   * Replaced only through the static setResolveAssistant. The constructor sets it to DEFAULT
   * again.
   */
  private @NotNull BasicResolveAssistant myResolveAssistant = BasicResolveAssistant.DEFAULT;
  /**
   * Stores element data keyed by entity id, hands out new entity ids and the root id, and reports
   * whether its backend is persistent. It is built once from the backend that the text storage
   * supplies.
   */
  private final @NotNull ModelEntityStorage myEntityStorage;
  // endregion Global configuration

  // region Private access to data
  private final @NotNull Logger log;
  /**
   * Cleared by clearCaches on every reported change and again at the end of every modify, so it
   * only ever reflects the current tree.
   */
  private final @NotNull ModelNameIndex myIndex;
  /**
   * Filled lazily by getCacheableDasType and emptied together with the name index.
   */
  private final @NotNull ConcurrentMap<@NotNull DasObject, @NotNull DasType> myDasTypeCache;
  /**
   * Elements created during the current outermost modify. They are recorded only when
   * shouldCollectChanges is true, compacted before unlocking, handed to listeners as read-only
   * views and then cleared.
   */
  private final Set<BaseElement<?>> myLastCreatedElements = new HashSet<>();
  /**
   * Elements whose data or child lists changed. compactListeners removes from this set any element
   * that was created or removed in the same command.
   */
  private final Set<BaseElement<?>> myLastModifiedElements = new HashSet<>();
  /**
   * Elements dropped during the command. They are kept even when they were created in the same
   * command.
   */
  private final Set<BaseElement<?>> myLastRemovedElements = new HashSet<>();

  /**
   * The read lock serves read, and the write lock serves modify. Because the lock is reentrant, a
   * modifier may call modify again on the same thread, and the nested call is detected with
   * isHeldByCurrentThread.
   */
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /**
   * Set to the id of the thread running modify and reset by the outermost call. isUnderLock only
   * checks that it differs from MY_NO_LOCK, not which thread it names.
   */
  private volatile long myModificationThreadId = MY_NO_LOCK;
  /**
   * Copy-on-write, so a listener may add or remove listeners while notifyListeners iterates; that
   * iteration sees the list as it was when the loop began.
   */
  private final CopyOnWriteArrayList<BasicModelListener> myListeners = new CopyOnWriteArrayList<>();
  // endregion Private access to data

  private boolean myFastMode;
  /**
   * When true, changes are recorded even outside modify. Fast mode still suppresses recording. Set
   * through forceNotifications.
   */
  private boolean myForceNotifications;
  /**
   * While true, every create, modify or remove report throws IllegalStateException.
   */
  private boolean myFrozen;
  /**
   * While true, dropping a source-aware element or a namespace does not queue deletion of its
   * stored text. preserveSources sets it for the length of one runnable.
   */
  private boolean myPreserveSources;

  // region Instance creation
  protected BaseModel(@NotNull ModelTextStorage textStorage) {
    // Thread-safe across constructors because the counter is atomic.
    myModelInstanceNumber = ourModelCounter.incrementAndGet();
    myTextStorage = textStorage;
    myResolveAssistant = BasicResolveAssistant.DEFAULT;
    // The logger is named after the concrete subclass, so trace output from modify can be filtered
    // per model type.
    log = Logger.getInstance(getClass());
    myIndex = new ModelNameIndexImpl(this);
    myDasTypeCache = new ConcurrentHashMap<>();
    // The text storage decides the backend. Only persistent backends get registered with the
    // memory manager.
    ModelEntityStorage.Backend backend = textStorage.createEntityStorage();
    if (backend.isPersistent()) {
      ModelMemoryManager.getInstance().registerModel(this);
    }
    // getMetaModel is called here, from the base constructor, so a subclass implementation must
    // not depend on the subclass's own instance fields.
    myEntityStorage = new ModelEntityStorage(getMetaModel(), backend);
  }

  /**
   * Persistent storage only: asks the current text storage for a fresh backend and moves all
   * entities into it, so a storage installed with setTextStorage takes over the data.
   * Non-persistent storage is left untouched.
   */
  public void moveEntities() {
    if (myEntityStorage.isPersistent()) {
      ModelEntityStorage.Backend backend = myTextStorage.createEntityStorage();
      myEntityStorage.moveEntities(backend);
    }
  }

  // endregion Instance creation

  // region Locking and model data modifications

  public <V> V read(@NotNull ModelReader<? super BasicModel, V> reader) {
    // Holds the shared read lock for the whole reader call. Several readers can run at once, and
    // all of them wait while another thread holds the write lock. A thread that already holds the
    // write lock may still enter here.
    ReentrantReadWriteLock.ReadLock readLock = myLock.readLock();
    readLock.lock();
    try {
      return reader.perform(this);
    }
    finally {
      readLock.unlock();
    }
  }

  /**
   * Forwards to the root element, so the root must be an instance of rootClass or the element
   * overload throws.
   */
  public <R extends BasicModRoot> void modify(@NotNull Class<R> rootClass, @NotNull ModelModifier<? super R> modifier) {
    modify(getRoot(), rootClass, modifier);
  }

  public <E extends BasicElement, M extends E> void modify(@NotNull E element,
                                                           @NotNull Class<M> clazz,
                                                           @NotNull ModelModifier<? super M> modifier) {
    // Passes the current fast-mode flag, so a modify nested inside a fast one stays fast. Outside
    // any modify the flag is false unless fast mode was left on.
    modify(element, clazz, myFastMode, modifier);
  }

  public <E extends BasicElement, M extends E> void modify(@NotNull E element,
                                                           @NotNull Class<M> clazz,
                                                           boolean fast,
                                                           @NotNull ModelModifier<? super @NotNull M> modifier) {
    // Checks run in this order: the element must belong to some model, to this model, and to the
    // requested class. Each failure throws IllegalArgumentException before any lock is taken.
    BasicModel model = element.getModel();
    if (null == model) {
      throw new IllegalArgumentException("Orphan element (the element doesn't belong to any model)");
    }

    // An element whose getModel is non-null but which this model does not contain is rejected as
    // alien.
    if (!contains(element)) {
      throw new IllegalArgumentException("Alien element (the element belong to another model)");
    }

    Class<? extends BasicElement> elementClass = element.getClass();
    // For example, asking to modify a non-root element as BasicModRoot fails here, and the message
    // names both simple class names.
    if (!clazz.isAssignableFrom(elementClass)) {
      throw new IllegalArgumentException("Attempt to modify element of " + elementClass.getSimpleName() + " as an instance of " + clazz.getSimpleName());
    }
    // The unchecked cast rests on the isAssignableFrom check just above.
    M modElement = (M)element;
    modify(modElement, fast, modifier);
  }

  /**
   * Runs the modifier under the write lock. On the way out it freezes changed data, restores fast
   * mode, unlocks, and for the outermost call only, notifies listeners and clears the change sets.
   * Queued source deletions are flushed and caches cleared on every call, nested ones included.
   */
  private <E extends BasicElement> void modify(@NotNull E element, boolean fast, @NotNull ModelModifier<? super E> modifier) {
    long time1 = System.currentTimeMillis();
    ReentrantReadWriteLock.WriteLock writeLock = myLock.writeLock();
    // Read before locking. True means this call is nested inside a modify already running on this
    // thread.
    boolean alreadyHeld = writeLock.isHeldByCurrentThread();
    writeLock.lock();

    long time2 = System.currentTimeMillis();
    if (log.isTraceEnabled()) log.trace("Model entered into modifying mode (lock delay was " + (time2 - time1) + " ms)");
    boolean prevFast = myFastMode;
    try {
      // A nested call can turn fast mode off but never on. For an outer fast call with nested
      // fast=false, (false || true) && false gives false. For an outer non-fast call with nested
      // fast=true, (false || false) && true also gives false. Only an outermost call with
      // fast=true, or a nested fast call inside a fast one, yields true.
      myFastMode = (!alreadyHeld || myFastMode) && fast;
      if (!alreadyHeld) {
        // Only the outermost call discards leftovers, for example changes recorded earlier under
        // forceNotifications, so a nested call adds to the outer command's sets.
        clearModifications();
      }
      // Set on nested calls too. The thread is the same, so the value does not change.
      myModificationThreadId = Thread.currentThread().getId();
      long time3 = System.currentTimeMillis();

      // If the modifier throws, the finally block still freezes, unlocks, notifies and clears
      // caches before the exception propagates.
      modifier.perform(element);

      long time4 = System.currentTimeMillis();
      // Runs only when the modifier returns normally. After an exception, listeners get the sets
      // as they were collected.
      compactListeners();
      if (log.isTraceEnabled()) {
        log.trace(String.format("Model was modified during %d ms, %d created, %d updated, %d removed ",
                                time4 - time3, myLastCreatedElements.size(), myLastModifiedElements.size(), myLastRemovedElements.size()));
      }
    }
    finally {
      long timeFreeze = System.currentTimeMillis();
      try {
        // The inner try makes sure fast mode is restored and the lock released even when freezing
        // throws.
        freezeAllData();
      } finally {
        myFastMode = prevFast;
        // Only the outermost call resets this, before the lock is released. After a nested call
        // returns, the rest of the outer modifier is still treated as under lock.
        if (!alreadyHeld) {
          myModificationThreadId = MY_NO_LOCK;
        }
        // Unlocking comes before notification, so listeners run after this call has released its
        // hold on the write lock.
        writeLock.unlock();
      }
      long time5 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Freezing took " + (time5 - timeFreeze) + " ms");
      }
      // Nested calls skip both steps, so the outer command delivers one combined notification.
      if (!alreadyHeld) {
        notifyListeners();
        clearModifications();
      }
      long time6 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Listeners took " + (time6 - time5) + " ms");
      }
      long time7 = System.currentTimeMillis();
      // Deletions queued by doingObjectRemove are written to the text storage here, after the lock
      // has been released.
      removeDroppedSources();
      long time8 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Dropping sources took " + (time8 - time7) + " ms");
      }

      // The cache is cleared last because freezing and listeners may have filled it from data that
      // the modifier changed.
      clearCaches();
    }
  }

  /**
   * Both caches are derived from the tree, so any change makes them stale.
   */
  private void clearCaches() {
    myIndex.clear();
    myDasTypeCache.clear();
  }

  /**
   * Throws when the model is frozen, clears the caches, and records the element when changes are
   * being collected.
   */
  void doingObjectCreate(@NotNull BaseElement<?> element) {
    doingAnyModification();
    if (shouldCollectChanges()) {
      myLastCreatedElements.add(element);
    }
  }

  /**
   * Fast mode never collects. Otherwise collection happens inside modify, or anywhere once
   * forceNotifications(true) is set. With force on, an edit made outside modify is recorded, while
   * a fast modify records nothing even when forced.
   */
  private boolean shouldCollectChanges() {
    return !myFastMode && (myForceNotifications || isUnderLock());
  }

  /**
   * True from the moment a modify records its thread until the outermost call resets the field.
   */
  private boolean isUnderLock() {
    return myModificationThreadId != MY_NO_LOCK;
  }

  /**
   * Ignored for elements being dropped or already dropped. While an element drops its children,
   * the families call owner.modifying on it, and this check keeps the element from also showing up
   * as modified. The frozen-model check is skipped in that case as well.
   */
  void doingObjectModify(@NotNull BaseElement<?> element) {
    if (element.isBeingDropped() || element.isDropped()) {
      return;
    }

    doingAnyModification();
    if (shouldCollectChanges()) {
      myLastModifiedElements.add(element);
    }
  }

  /**
   * Reports a drop. It checks the frozen state, clears caches, resets the object id to
   * Long.MIN_VALUE, may queue source text deletion, records the removal and finally empties the
   * element's slot in entity storage.
   */
  void doingObjectRemove(@NotNull BaseElement<?> element) {
    doingAnyModification();
    if (element instanceof BasicModIdentifiedElement) {
      ((BasicModIdentifiedElement)element).setObjectId(Long.MIN_VALUE);
    }

    if (!myPreserveSources && (element instanceof BasicSourceAware || element instanceof BasicNamespace)) {
      myTextStorage.queueDelete(element);
    }

    if (shouldCollectChanges()) {
      myLastRemovedElements.add(element);
    }
    // Writes null for this entity id, so storage no longer holds data for the dropped element.
    element.putToStorage(null);
  }

  /**
   * Every change report passes through here, so a frozen model rejects all edits and every edit
   * invalidates the caches.
   */
  private void doingAnyModification() {
    if (myFrozen) {
      throw new IllegalStateException("Model is frozen");
    }
    clearCaches();
  }

  /**
   * No lock is taken. The flag is read by the next change report.
   */
  public void setFrozen(boolean frozen) {
    myFrozen = frozen;
  }

  @Override
  public void addListener(@NotNull BasicModelListener listener) {
    // Duplicates are kept: a listener added twice is notified twice, and removeListener takes away
    // one occurrence.
    myListeners.add(listener);
  }

  @Override
  public void removeListener(@NotNull BasicModelListener listener) {
    myListeners.remove(listener);
  }

  @Override
  public void clearModel() {
    // One modify on the root resets the root's properties to an empty map, drops every child and
    // empties entity storage, so listeners see a single command.
    modify(BasicModRoot.class, r -> {
      r.importProperties(new NameValueGetter.FromMap<>(Collections.emptyMap()));
      BasicModMixinElement.dropChildren(r);
      myEntityStorage.clear();
    });
  }

  public void writeSources(@NotNull Runnable r) {
    // Hands this model and the runnable to the text storage, which brackets the writes in its own
    // session.
    myTextStorage.writeSession(this, r);
  }

  /**
   * Worked cases: an element created and then removed ends up only in the removed set; an element
   * created and then modified ends up only in the created set; an element modified and then
   * removed ends up only in the removed set.
   */
  private void compactListeners() {
    //  if an element was created and after that removed by the command, we don't need to notify from it
    myLastCreatedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastRemovedElements);
    //  created elements are not reported as modified
    myLastModifiedElements.removeAll(myLastCreatedElements);
  }

  /**
   * Fast mode records no changes, so it has to walk and freeze every element in the tree.
   * Otherwise only created and modified elements need freezing, because untouched elements kept
   * their frozen data.
   */
  private void freezeAllData() {
    if (myFastMode) {
      for (BaseElement<?> element : basicTraverser().filter(BaseElement.class)) {
        element.freezeData();
      }
    }
    else {
      for (BaseElement<?> element : myLastCreatedElements) {
        element.freezeData();
      }
      for (BaseElement<?> element : myLastModifiedElements) {
        element.freezeData();
      }
    }
  }

  /**
   * The unmodifiable sets are views over the live sets, which clearModifications empties right
   * after this returns, so a listener that keeps them must copy them.
   */
  private void notifyListeners() {
    if (!hasNotifications()) {
      return;
    }

    Set<BasicElement> lastCreatedElements = Collections.unmodifiableSet(myLastCreatedElements);
    Set<BasicElement> lastModifiedElements = Collections.unmodifiableSet(myLastModifiedElements);
    Set<BasicElement> lastRemovedElements = Collections.unmodifiableSet(myLastRemovedElements);

    for (BasicModelListener listener : myListeners) {
      listener.modified(lastCreatedElements, lastModifiedElements, lastRemovedElements);
    }
  }

  /**
   * True when at least one of the three change sets is non-empty.
   */
  private boolean hasNotifications() {
    return !(myLastCreatedElements.isEmpty() && myLastModifiedElements.isEmpty() && myLastRemovedElements.isEmpty());
  }

  private void removeDroppedSources() {
    // Sends the deletions queued by doingObjectRemove to the text storage.
    myTextStorage.flushQueues();
  }

  /**
   * Empties the three change sets. Called before an outermost modify, after notification, and when
   * forced collection is turned off.
   */
  private void clearModifications() {
    myLastCreatedElements.clear();
    myLastModifiedElements.clear();
    myLastRemovedElements.clear();
  }

  /**
   * The previous value is restored in finally, so nested calls and exceptions leave the flag as it
   * was.
   */
  public void preserveSources(Runnable r) {
    boolean prev = myPreserveSources;
    myPreserveSources = true;
    try {
      r.run();
    } finally {
      myPreserveSources = prev;
    }
  }

  /**
   * Replaces frozen data of persisted elements with stubs inside a fast modify. With tryLock, it
   * returns false at once when the write lock cannot be taken, which happens when another thread
   * holds the write lock or any thread holds the read lock; a thread already holding the write
   * lock gets it again. Without tryLock, modify simply waits for the lock.
   */
  private boolean unloadAll(boolean tryLock, @Nullable Condition<? super BasicElement> filter) {
    Lock lock = tryLock ? myLock.writeLock() : null;
    if (null != lock && !lock.tryLock()) {
      // the model is locked by another thread
      return false;
    }
    try {
      modify(getRoot(), true, r -> {
        // The traversal starts at the root passed to the modifier, and the optional filter narrows
        // it before the BaseElement check.
        JBIterable<BasicElement> objects = basicTraverser().withRoot(r).traverse();
        if (filter != null) {
          objects = objects.filter(filter);
        }
        // The results of unload are ignored. Elements that are not persisted, or whose data is
        // still unfrozen, keep that data.
        for (BaseElement<?> element : objects.filter(BaseElement.class)) {
          element.unload();
        }
      });
    }
    finally {
      if (null != lock) {
        lock.unlock();
      }
    }
    return true;
  }

  @Override
  public @NotNull ModelNameIndex getNameIndex() {
    // The index is emptied on every change, so entries survive only between modifications.
    return myIndex;
  }

  @Override
  public @NotNull DasType getCacheableDasType(@NotNull DasObject element, @NotNull Supplier<? extends DasType> computeType) {
    // The type is computed outside the map, so two threads may both compute it. cacheOrGet keeps
    // the first value stored and hands it to both, so callers share one instance until the next
    // change clears the cache.
    DasType dasType = myDasTypeCache.get(element);
    if (null == dasType) {
      dasType = ConcurrencyUtil.cacheOrGet(myDasTypeCache, element, computeType.get());
    }
    return dasType;
  }

  @Override
  public void saveSourceText(@NotNull BasicSourceAware object, @Nullable CompositeText sourceText) {
    // Text persistence for source-aware objects and schema versions is delegated entirely to the
    // current text storage.
    myTextStorage.save(object, sourceText);
  }

  @Override
  public @Nullable CompositeText loadSourceText(@NotNull BasicSourceAware object) {
    return myTextStorage.load(object);
  }

  @Override
  public void setSchemaSourcesVersion(@NotNull BasicSchema schema, @Nullable Long version) {
    myTextStorage.setVersion(schema, version);
  }

  @Override
  public @Nullable Long getSchemaSourcesVersion(@NotNull BasicSchema basicSchema) {
    return myTextStorage.getVersion(basicSchema);
  }

  public void setTextStorage(@NotNull ModelTextStorage textStorage) {
    // Later text operations go to the new storage. Entity data stays in the existing backend until
    // moveEntities is called.
    myTextStorage = textStorage;
  }

  public @NotNull ModelTextStorage getTextStorage() {
    return myTextStorage;
  }
  public @NotNull BasicResolveAssistant getResolveAssistant() {
    // DEFAULT unless setResolveAssistant replaced it.
    return myResolveAssistant;
  }

  // endregion Locking and model data modifications

  @Override
  public void shelve(boolean clear) {
    // With clear, all entities are dropped from storage before it is shelved.
    if (clear) {
      myEntityStorage.clear();
    }
    myEntityStorage.shelve();
  }

  /**
   * Data object not attached to any model: it reports no model, parent, children or families, and
   * it cannot be dropped. A non-zero stored hash code marks it frozen.
   */
  public abstract static class LightBaseElement implements BasicDataObject, Cloneable {
    @Override
    public BasicDataObject copy() {
      try {
        // The clone starts with a stored hash of 0, so the copy is unfrozen and can be changed
        // while the original stays frozen.
        LightBaseElement cloned = (LightBaseElement)clone();
        cloned.setStoredHashCode(0);
        return cloned;
      }
      catch (CloneNotSupportedException e) {
        // rethrow always throws. The return only satisfies the compiler.
        ExceptionUtil.rethrow(e);
        return this;
      }
    }

    @Override
    public @NotNull String identity() {
      // The identity includes the surrogate part unless the caller asks otherwise.
      return identity(true);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return identity(includingSurrogate, false, false);
    }

    @Override
    public final @NotNull ObjectKind getKind() {
      // Final, so the kind always comes from the meta object and cannot drift from it.
      return getMetaObject().kind;
    }
    @Override
    public @Nullable BasicDatabase getDatabase() {
      return null;
    }
    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }
    @Override
    public @Nullable Family<? extends @NotNull BasicElement> getParentFamily() {
      return null;
    }
    @Override
    public @Nullable BasicElement getParent() {
      return null;
    }
    @Override
    public boolean hasChildren() {
      return false;
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return JBIterable.empty();
    }

    @Override
    public boolean isFrozen() {
      // Zero is reserved for unfrozen, which is why freeze asserts that the computed hash is
      // non-zero.
      return getStoredHashCode() != 0;
    }

    @Override
    public boolean freeze() {
      // Freezing stores a hash of all property values. With assertions disabled, a hash of exactly
      // 0 would be stored and the object would still read as unfrozen.
      int hashCode = BasicMetaUtils.hashCode(this);
      assert hashCode != 0;
      setStoredHashCode(hashCode);
      return true;
    }

    protected abstract void setStoredHashCode(int hashCode);

    /**
     * Builds a map view with one entry per meta property. Reads and writes go straight through the
     * property accessors, so setValue changes this object and returns the previous value read just
     * before the write.
     */
    private Map<BasicMetaPropertyId<?>, Object> _properties() {
      return new AbstractMap<BasicMetaPropertyId<?>, Object>() {
        private final Set<Entry<BasicMetaPropertyId<?>, Object>> myEntries = new HashSet<>();

        {
          LightBaseElement obj = LightBaseElement.this;
          for (BasicMetaProperty<LightBaseElement, ?> p : BasicMetaUtils.getMetaObject(obj).getAllProperties()) {
            myEntries.add(new Entry<BasicMetaPropertyId<?>, Object>() {
              @Override
              public BasicMetaPropertyId<?> getKey() {
                return p.id;
              }

              @Override
              public Object getValue() {
                return p.get(obj);
              }

              @Override
              public Object setValue(Object value) {
                Object prev = getValue();
                //noinspection unchecked
                ((BasicMetaProperty<LightBaseElement, Object>)p).set(obj, value);
                return prev;
              }
            });
          }
        }

        @Override
        public @NotNull Set<Entry<BasicMetaPropertyId<?>, Object>> entrySet() {
          return myEntries;
        }
      };
    }

    /**
     * Throws UnsupportedOperationException with the name and kind code, for example "name:code is
     * frozen!".
     */
    protected void checkFrozen() {
      if (isFrozen()) {
        throw new UnsupportedOperationException(getName() + ":" + getKind().code() + " is frozen!");
      }
    }
    @Override
    public void drop() {
      // Light objects are not in any tree, so there is nothing to drop.
      throw new UnsupportedOperationException("Light object");
    }

    @Override
    public @Nullable String getComment() {
      return null;
    }

    @Override
    public void resetSyncPending() {
    }

    @Override
    public @Nullable BasicModModel getModel() {
      return null;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return JBIterable.empty();
    }
    @Override
    public @Nullable ModFamily<? extends @NotNull BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public void setSyncPending(boolean syncPending) {
    }

    @Override
    public boolean isSyncPending() {
      return false;
    }

    @Override
    public void setOutdated(boolean outdated) {
    }

    @Override
    public boolean isOutdated() {
      return false;
    }

    @Override
    public boolean isDropped() {
      return false;
    }

    @Override
    public boolean isBeingDropped() {
      return false;
    }
  }

  /**
   * Model-bound element whose myData slot holds one of three things: a BasicDataObject (loaded,
   * frozen or not), a DataStub object (unloaded, keeping only the basics), or null before the
   * first load. Every transition uses a compare-and-set loop, so concurrent readers never see a
   * torn update.
   */
  @ApiStatus.Internal
  public abstract static class BaseElement<D extends BasicModElement> implements BasicHierarchicalObject {
    /**
     * Atomic updater on myData, used by setData for the compare-and-set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final AtomicFieldUpdater<BaseElement<?>, Object> ourDataUpdater =
      (AtomicFieldUpdater)AtomicFieldUpdater.forFieldOfType(BaseElement.class, Object.class);

    /**
     * Read once into a local variable by each loop, then compared against that snapshot in
     * setData.
     */
    private volatile @Nullable Object myData;
    /**
     * Key of this element's entry in entity storage. It is also passed as the parent id for
     * children.
     */
    private final int myEntityId;

    protected BaseElement(int entityId) {
      myEntityId = entityId;
    }

    /**
     * Succeeds without writing when data is already the current value. Otherwise it swaps only if
     * the slot still equals prev. If two threads load at once, one swap wins, and the loser's
     * false return makes its loop re-read the slot.
     */
    protected boolean setData(@Nullable Object data, @Nullable Object prev) {
      return data == myData || ourDataUpdater.compareAndSet(this, prev, data);
    }

    /**
     * Null data, frozen data, or freeze=true go through putToStorage, which may return a different
     * instance to keep. Unfrozen data with freeze=false is installed directly, so it can still be
     * edited.
     */
    protected boolean setData(@Nullable BasicDataObject data, boolean freeze, @Nullable Object prev) {
      BasicDataObject newData = data == null || data.isFrozen() || freeze ? putToStorage(data) : data;
      return setData(newData, prev);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return identity(includingSurrogate, false, false);
    }

    /**
     * The parent id is Integer.MIN_VALUE when the parent is not a BaseElement. Under a substituted
     * namespace, storage is given null and the caller keeps its own data. Otherwise the object
     * that storage returns is the one installed.
     */
    private @Nullable BasicDataObject putToStorage(@Nullable BasicDataObject data) {
      BaseElement<?> parent = tryCast(getParent(), BaseElement.class);
      int parentId = parent == null ? Integer.MIN_VALUE : parent.myEntityId;
      if (isUnderSubstituted()) {
        getEntityStorage().setDataObject(myEntityId, parentId, null);
      }
      else {
        return getEntityStorage().setDataObject(myEntityId, parentId, data);
      }
      return data;
    }

    /**
     * Walks up from the nearest namespace found by getParentOfClass through consecutive namespace
     * parents. It stops at the first parent that is not a namespace, so a substituted namespace
     * higher up behind another kind of element is not seen.
     */
    private boolean isUnderSubstituted() {
      BasicNamespace nsp = DasUtil.getParentOfClass(this, BasicNamespace.class, true);
      while (null != nsp) {
        if (nsp.isSubstituted()) {
          return true;
        }
        nsp = tryCast(nsp.getParent(), BasicNamespace.class);
      }
      return false;
    }

    /**
     * Only persisted elements may be unloaded to stubs. A non-persistent backend or a substituted
     * namespace keeps the full data in memory.
     */
    private boolean isPersisted() {
      return getEntityStorage().isPersistent() && !isUnderSubstituted();
    }

    private @NotNull ModelEntityStorage getEntityStorage() {
      return getModel().myEntityStorage;
    }

    /**
     * Returns loaded data at once. For a stub or null slot it loads the entity from storage, or
     * creates default data from the meta object when storage has none, and publishes it with
     * compare-and-set. If another thread published first, the loop retries and returns that
     * thread's data instead.
     */
    protected @NotNull BasicDataObject getData() {
      while (true) {
        Object prev = myData;
        BasicDataObject stored = asData(prev);
        if (null != stored) {
          return stored;
        }
        BasicDataObject newData = loadEntity();
        if (null == newData) {
          BasicMetaObject<D> metaObject = getMetaObject();
          newData = (BasicDataObject)metaObject.newDataObject();
        }
        if (setData(newData, prev)) {
          return newData;
        }
      }
    }

    private @Nullable BasicDataObject loadEntity() {
      // Looks up this element's entity id, using the meta object to rebuild the data.
      return getEntityStorage().getDataObject(myEntityId, getMetaObject());
    }

    /**
     * Passes the raw slot, whatever it holds, to DataStub, so reading the name does not trigger
     * getData. The quoting, scripting and current flags below work the same way.
     */
    protected @NotNull String getNameImpl() {
      return DataStub.getName(myData);
    }

    protected boolean isNameQuotedImpl() {
      return DataStub.isNameQuoted(myData);
    }

    protected boolean isNameScriptedImpl() {
      return DataStub.isNameScripted(myData);
    }

    protected boolean isCurrentImpl() {
      return DataStub.isCurrent(myData);
    }

    /**
     * Returns true when the slot is a stub or null, or once frozen data has been swapped for a
     * stub. Returns false for elements that are not persisted and for data that is still unfrozen,
     * which stays in the slot.
     */
    private boolean unload() {
      if (!isPersisted()) {
        return false;
      }
      while (true) {
        Object prev = myData;
        BasicDataObject data = asData(prev);
        if (null == data) {
          return true;
        }
        if (!data.isFrozen()) {
          return false;
        }
        Object stub = getDataStub(data);
        if (setData(stub, prev)) {
          return true;
        }
      }
    }

    /**
     * Subclasses return true when their presence or name is part of the parent's path. Families
     * then capture the parent's old name before a change and call handleRename afterwards.
     */
    protected boolean affectsParentPath() {
      return false;
    }

    private static @Nullable Object getDataStub(@Nullable BasicDataObject data) {
      // A null data object gives a null stub, which leaves the slot empty.
      return data == null ? null : DataStub.create(data);
    }

    private static @Nullable BasicDataObject asData(Object data) {
      // Gives null for stubs and for an empty slot, so callers can tell loaded data from
      // everything else.
      return tryCast(data, BasicDataObject.class);
    }

    /**
     * Does nothing for stubs, an empty slot or data already frozen. Otherwise it re-installs the
     * data through putToStorage, retrying if the slot changed in between.
     */
    private void freezeData() {
      while (true) {
        Object prev = myData;
        BasicDataObject data = asData(prev);
        if (null == data || data.isFrozen()) {
          return;
        }
        if (setData(data, true, prev)) {
          return;
        }
      }
    }

    /**
     * Replaces frozen data with an unfrozen copy that does not go through storage. prev is read
     * before getData, so when the slot held a stub, the first swap fails once getData has loaded
     * the data; the second pass then succeeds with the loaded data as prev.
     */
    private void unfreeze() {
      while (true) {
        Object prev = myData;
        BasicDataObject data = getData();
        boolean frozen = data.isFrozen();
        if (!frozen) {
          return;
        }
        BasicDataObject unfrozen = data.copy();
        assert !unfrozen.isFrozen();
        if (setData(unfrozen, false, prev)) {
          return;
        }
      }
    }

    /**
     * Gives the loaded data typed as the delegate interface. The cast depends on the meta object
     * creating data of type D.
     */
    protected D getDelegate() {
      @SuppressWarnings("unchecked")
      D data = (D)getData();
      return data;
    }

    @Override
    public int getStoredHashCode() {
      // Loads the data if needed. Zero means the data is not frozen.
      return getData().getStoredHashCode();
    }

    @Override
    public abstract @NotNull BasicMetaObject<D> getMetaObject();

    @Override
    public abstract @NotNull BaseModel getModel();

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      getModel().handleRename(this, oldName);
    }

    @Override
    public boolean hasData(@NotNull BasicDataObject data) {
      // Compares by identity, so an equal but distinct data object does not count.
      return getData() == data;
    }

    @Override
    public BasicDataObject frozenData() {
      // Returns the data as it is when frozen. Otherwise it freezes in place and re-reads the
      // slot, because storage may have returned a different instance.
      BasicDataObject data = getData();
      if (data.isFrozen()) {
        return data;
      }
      freezeData();
      return getData();
    }

    /**
     * Installs next as frozen data. It returns true when next is already current or once it is
     * installed, and false when next has a different meta object. After a successful swap it
     * updates the id index when the object id changed and reports renames of this element and, if
     * affected, its parent. A failed swap repeats everything.
     */
    @Override
    public boolean applyData(@NotNull BasicDataObject next) {
      while (true) {
        BasicDataObject data = getData();
        if (next == data) {
          return true; // no modifications
        }
        if (next.getMetaObject() != getMetaObject()) {
          // data of another kind is not applied
          return false;
        }
        // Records this element as modified without unfreezing, since the whole data object is
        // replaced anyway.
        modifying(false);
        Object prev = myData;
        // The old name is computed from the data object currently installed, before the swap
        // changes it.
        ObjectNamePart oldName = BaseModel.computeNamePart(data);
        BaseElement<?> parent = affectsParentPath() ? (BaseElement<?>)getParent() : null;
        ObjectNamePart oldParentName = affectsParentPath() ? BaseModel.computeNamePart(parent) : null;
        BasicIdentifiedElement idThis = tryCast(this, BasicIdentifiedElement.class);
        long fromId = idThis == null ? -1 : idThis.getObjectId();
        long nextId = idThis == null ? -1 : ((BasicIdentifiedElement)next).getObjectId();
        // The index is looked up only when the ids differ. For example, moving from id 5 to id 7
        // unregisters 5 and registers 7 for the same element.
        ModelIdIndex index = fromId == nextId ? null : ModelIdIndex.getIndex(getDatabase());
        if (setData(next, true, prev)) {
          if (index != null) {
            index.unregisterIdentifiedElement(fromId, idThis);
            index.registerIdentifiedElement(nextId, idThis);
          }
          if (!oldName.equals(BaseModel.computeNamePart(next))) {
            handleRename(oldName);
          }
          if (null != oldParentName && !oldParentName.equals(BaseModel.computeNamePart(parent))) {
            parent.handleRename(oldParentName);
          }
          return true;
        }
      }
    }

    /**
     * Families pass false because they change only child lists. Property setters pass true, so
     * frozen data is copied before it is written.
     */
    protected void modifying(boolean data) {
      getModel().doingObjectModify(this);
      if (data) {
        unfreeze();
      }
    }

    @Override
    public abstract @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind);

    @Override
    public void drop() {
      // Unlike a family drop, the element is also unlinked from its parent's family.
      internalDrop(true);
    }

    abstract void internalDrop(boolean removeFromParent);

    @Override
    public @Nullable String getComment() {
      return null;
    }

    @Override
    public void resetSyncPending() {
      setOutdated(false);
      setSyncPending(false);
    }
  }

  public abstract static class LightBaseRegularElement extends LightBaseElement {
    protected LightBaseRegularElement() {
    }

    @Override
    public String toString() {
      // For example, the identity followed by ": " and the kind name in lower case using the root
      // locale.
      return identity(true) + ": " + getKind().name().toLowerCase(Locale.ROOT);
    }
  }

  /**
   * Non-root element that keeps its parent family and a small set of bit flags.
   */
  public abstract static class BaseRegularElement<D extends BasicModElement> extends BaseElement<D> {
    /**
     * The three flags use separate bits, 0x01, 0x02 and 0x04, so they can be set and cleared
     * independently in myFlags.
     */
    private static final byte SYNC_PENDING = 0x01;
    private static final byte DROPPED = 0x2;
    private static final byte DROPPING = 0x4;
    protected final @NotNull BaseFamily<? extends BaseElement<D>> myParentFamily;
    private transient byte myFlags;

    public BaseRegularElement(@NotNull BaseFamily<? extends BaseElement<D>> parentFamily, int entityId) {
      super(entityId);
      myParentFamily = parentFamily;
    }

    @Override
    public @NotNull BaseFamily<? extends BaseElement<D>> getParentFamily() {
      return myParentFamily;
    }

    @Override
    public @NotNull BaseModel getModel() {
      // The model is always the one that owns the parent family, so an element cannot move between
      // models.
      return myParentFamily.getModel();
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BasicMetaObject<D> getMetaObject() {
      // Every child in a family shares that family's meta object.
      return (BasicMetaObject<D>)getParentFamily().getMetaObject();
    }

    @Override
    public void setSyncPending(boolean syncPending) {
      // Only the SYNC_PENDING bit changes. The DROPPED and DROPPING bits are kept.
      myFlags = BitUtil.set(myFlags, SYNC_PENDING, syncPending);
    }
    @Override
    public boolean isSyncPending() {
      return BitUtil.isSet(myFlags, SYNC_PENDING);
    }

    @Override
    public final void internalDrop(boolean removeFromParent) {
      // The removal is reported first. DROPPING is then set, so the families' reports while
      // children are dropped do not list this element as modified. With removeFromParent, the
      // parent family's remove unlinks this element by identity, and the parent is recorded as
      // modified.
      getModel().doingObjectRemove(this);
      myFlags = BitUtil.set(myFlags, DROPPING, true);
      BasicModMixinElement.dropChildren(this);
      if (removeFromParent) {
        getParentFamily().remove(e -> e == this);
      }
      // For example, flags 0x05 (sync pending and dropping) become 0x03 (sync pending and
      // dropped).
      myFlags = BitUtil.set(BitUtil.set(myFlags, DROPPING, false), DROPPED, true);
    }

    @Override
    public boolean isDropped() {
      return BitUtil.isSet(myFlags, DROPPED);
    }
    @Override
    public boolean isBeingDropped() {
      return BitUtil.isSet(myFlags, DROPPING);
    }
    @Override
    public String toString() {
      return identity(true) + ": " + StringUtil.toLowerCase(getKind().name());
    }
  }

  // region Element factories
  @FunctionalInterface
  public interface BaseFactory<E extends BaseElement<?>> {
    /**
     * Families call this through instantiate. The new element is bound to the family and the given
     * entity id but has no data yet.
     */
    E create(BaseFamily<E> family, int entityId);
  }
  // endregion Element factories

  // region Families
  public static class BaseFamily<E extends BaseElement<?>> implements HostFamily<E>, ModFamily<E> {
    /**
     * Host element. It is marked modified and receives rename callbacks whenever this family's
     * child list changes.
     */
    public final @NotNull BaseElement<?> owner;
    /**
     * Null while the family is empty and set back to null when all children are removed. Readers
     * copy it into a local variable once. Lists created by the base family are copy-on-write, so
     * iteration sees a snapshot.
     */
    protected volatile @Nullable List<E> myElements;
    /**
     * Meta object of the children; the family's kind comes from it.
     */
    private final BasicMetaObject<?> myMeta;
    private final BaseFactory<E> myFactory;

    public BaseFamily(@NotNull BaseElement<?> owner,
                      @NotNull ObjectKind kind,
                      @NotNull BaseFactory<E> factory) {
      // The child meta is looked up under the owner's meta. requireNonNull throws
      // NullPointerException when the owner's meta has no child of that kind.
      this(owner, Objects.requireNonNull(BasicMetaUtils.findChild(owner.getMetaObject(), kind)), factory);
    }

    public BaseFamily(@NotNull BaseElement<?> owner,
                      @NotNull BasicMetaObject<?> meta,
                      @NotNull BaseFactory<E> factory) {
      myElements = null;
      this.owner = owner;
      this.myMeta = meta;
      this.myFactory = factory;
    }

    @Override
    public @NotNull DvFamilyId getFamilyId() {
      // The family id is derived from the kind of its children.
      return DvFamilyId.Companion.wrap(getChildrenKind());
    }

    @Override
    public @NotNull BasicMetaObject<?> getMetaObject() {
      return myMeta;
    }

    @Override
    public @NotNull BasicElement getHost() {
      return owner;
    }

    @Override
    public @NotNull ObjectKind getChildrenKind() {
      return myMeta.kind;
    }

    @Override
    public void removeSyncPendingChildren() {
      // Drops every child still flagged as sync pending. After markChildrenAsSyncPending, children
      // that no createOrGet or renew call reset are the ones removed.
      remove(BasicModMixinElement::isSyncPending);
    }

    @Override
    public void markChildrenAsSyncPending() {
      // Flags every current child. Children created afterwards are not flagged.
      for (E e : this) {
        e.setSyncPending(true);
      }
    }

    protected @NotNull E instantiate(int entityId) {
      // Delegates to the factory, passing this family so the element knows its parent family.
      return myFactory.create(this, entityId);
    }

    public @NotNull E createNewOne() {
      // A new entity id is allocated from storage.
      return createNewOne(getModel().myEntityStorage.allocateEntityId());
    }

    /**
     * Adds a child under the given entity id. The owner is marked modified, the parent's old name
     * is captured before the child is added because adding may change the parent's path, the list
     * is created lazily, the rename is reported, and finally the creation is recorded. The child
     * has no data until getData loads or creates it.
     */
    public @NotNull E createNewOne(int entityId) {
      BaseModel model = owner.getModel();
      owner.modifying(false);
      E newOne = instantiate(entityId);
      ObjectNamePart oldParentName = newOne.affectsParentPath() ? computeNamePart(owner) : null;
      if (myElements == null) {
        myElements = new CopyOnWriteArrayList<>();
      }
      myElements.add(newOne);
      if (oldParentName != null) {
        owner.handleRename(oldParentName);
      }
      model.doingObjectCreate(newOne);
      return newOne;
    }

    /**
     * Creates one child per item and returns an empty list, without marking the owner, when there
     * are no items. Each item gets its id from idGetter or a newly allocated one, is initialised,
     * and is registered in the id index. The children are then added in one call, with at most one
     * parent rename and one creation record each.
     */
    private @NotNull <X> List<E> createBulk(@NotNull Iterable<X> items,
                                            @Nullable Function<X, @Nullable Integer> idGetter,
                                            @Nullable PairConsumer<E, X> init) {
      Iterator<X> it = items.iterator();
      if (!it.hasNext()) {
        return Collections.emptyList();
      }
      BaseModel model = owner.getModel();
      owner.modifying(false);
      List<E> modelElements = ContainerUtil.map(it, e -> {
        Integer id = idGetter == null ? null : idGetter.apply(e);
        E me = instantiate(id == null ? model.myEntityStorage.allocateEntityId() : id);
        if (init != null) {
          init.accept(me, e);
        }
        // Elements whose object id is Long.MIN_VALUE, the value doingObjectRemove also assigns,
        // are not registered in the index.
        if (me instanceof BasicIdentifiedElement ie && ie.getObjectId() != MY_NO_LOCK) {
          ModelIdIndex index = ModelIdIndex.getIndex(ie.getDatabase());
          if (index != null) {
            index.registerIdentifiedElement(ie.getObjectId(), ie);
          }
        }
        return me;
      });
      // The parent name is captured once if any new child affects the parent's path, after the
      // children are built but before they are added.
      ObjectNamePart oldParentName = ContainerUtil.or(modelElements, BaseElement::affectsParentPath) ? computeNamePart(owner) : null;
      if (myElements == null) {
        myElements = new CopyOnWriteArrayList<>();
      }
      myElements.addAll(modelElements);
      if (oldParentName != null) {
        owner.handleRename(oldParentName);
      }
      modelElements.forEach(model::doingObjectCreate);
      return modelElements;
    }

    public @NotNull E createNewOne(@Nullable BasicDataObject data) {
      E newOne = createNewOne();
      // The prev value is null because a new element's slot is empty, so the swap succeeds. Null
      // or frozen data goes through storage, and unfrozen data is installed as it is.
      newOne.setData(data,false, null);
      return newOne;
    }

    @Override
    public @NotNull BaseModel getModel() {
      return owner.getModel();
    }

    @Override
    public @NotNull E first() {
      List<E> elements = myElements;
      if (elements == null || elements.isEmpty()) {
        throw new IllegalStateException("Family is empty");
      }
      return elements.get(0);
    }

    @Override
    public @NotNull E last() {
      List<E> elements = myElements;
      if (elements == null || elements.isEmpty()) {
        throw new IllegalStateException("Family is empty");
      }
      return elements.get(elements.size() - 1);
    }

    @Override
    public int indexOf(@Nullable BasicElement element) {
      // Returns -1 for null, for an empty family, or when the element is not a child.
      if (element == null) {
        return -1;
      }
      List<E> elements = myElements;
      return elements == null ? -1 : elements.indexOf(element);
    }

    @Override
    public boolean hasChildren() {
      List<E> elements = myElements;
      return elements != null && !elements.isEmpty();
    }

    @Override
    public boolean isEmpty() {
      List<E> elements = myElements;
      return elements == null || elements.isEmpty();
    }

    @Override
    public int size() {
      List<E> elements = myElements;
      return elements != null ? elements.size() : 0;
    }

    @Override
    public @Nullable E find(@NotNull Predicate<? super E> predicate) {
      List<E> elements = myElements;
      if (elements == null) return null;
      for (E element : elements) {
        if (predicate.test(element)) {
          return element;
        }
      }
      return null;
    }

    @Override
    public Iterator<E> iterator() {
      List<E> elements = myElements;
      if (elements != null) {
        return elements.iterator();
      }
      return Collections.emptyListIterator();
    }

    /**
     * Scans from the end. On the first match it captures the parent's old name, only when that
     * element affects the parent's path, and marks the owner modified once. Each match is dropped
     * without unlinking. For example, with 3 children of which 2 match, droppedCount is 2, not 3,
     * so actualRemove unlinks the dropped ones; with all 3 matching, the list becomes null.
     */
    @Override
    public void remove(@NotNull Predicate<? super E> condition) {
      List<E> elements = myElements;
      if (elements == null) return;
      ObjectNamePart parentOldName = null;
      int n = elements.size();
      int droppedCount = 0;
      for (int i = n - 1; i >= 0; i--) {
        E e = elements.get(i);
        if (condition.test(e)) {
          if (droppedCount == 0) {
            parentOldName = e.affectsParentPath() ? computeNamePart(owner) : null;
            owner.modifying(false);
          }
          droppedCount++;
          e.internalDrop(false);
        }
      }
      if (droppedCount == n) {
        myElements = null;
      }
      else {
        actualRemove();
      }
      if (parentOldName != null) {
        owner.handleRename(parentOldName);
      }
    }

    /**
     * Unlinks every dropped child, including any that were dropped before this call.
     */
    protected void actualRemove() {
      if (myElements != null) {
        myElements.removeIf(BasicModMixinElement::isDropped);
      }
    }

    @Override
    public void sort() {
      List<E> elements = myElements;
      if (elements == null || elements.size() < 2) {
        return;
      }
      Comparator<? super E> comparator = getElementsComparator();
      if (isSorted(elements, comparator)) {
        return;
      }
      //noinspection unchecked
      ObjectNamePart parentOldName = elements.get(0).affectsParentPath() ? computeNamePart(owner) : null;
      owner.modifying(false);
      if (elements instanceof ArrayList || elements instanceof CopyOnWriteArrayList) {
        elements.sort(comparator);
      }
      else {
        throw new IllegalStateException("Unknown how to reorder elements inside a " + elements.getClass().getSimpleName());
      }
      if (parentOldName != null) {
        owner.handleRename(parentOldName);
      }
    }

    /**
     * Compares adjacent pairs only. For [a, b, c] it checks (a, b) and (b, c) and fails on the
     * first pair that compares greater than zero.
     */
    private static <E> boolean isSorted(List<E> elements, Comparator<? super E> comparator) {
      for (int i = 0, e = elements.size() - 1; i < e; i++) {
        if (comparator.compare(elements.get(i), elements.get(i + 1)) > 0) {
          return false;
        }
      }
      return true;
    }

    protected Comparator<? super E> getElementsComparator() {
      // Subclasses can override this to change the order that sort applies.
      return ModelUtil.DISPLAY_ORDER_COMPARATOR;
    }

    @Override
    public void clear() {
      List<E> elements = myElements;
      if (elements == null) return;
      //noinspection unchecked
      ObjectNamePart parentOldName = elements.get(0).affectsParentPath() ? computeNamePart(owner) : null;
      owner.modifying(false);
      myElements = null;
      for (int i = elements.size() - 1; i >= 0; i--) {
        E e = elements.get(i);
        e.internalDrop(false);
      }
      if (parentOldName != null) {
        owner.handleRename(parentOldName);
      }
    }

    @Override
    public @NotNull String getDisplayName() {
      // The display name is the code of the child kind.
      return myMeta.kind.code();
    }

    @Override
    public String toString() {
      StringBuilder bf = new StringBuilder();
      if (isEmpty()) {
        bf.append("Empty Family of ");
      }
      else {
        bf.append("Family of ").append(size()).append(' ');
      }
      bf.append(getChildrenKind().getPresentableName());
      BasicElement host = owner;
      bf.append(" (host: ").append(host.getKind().getPresentableName()).append(' ').append(host.identity()).append(')');
      return bf.toString();
    }
  }

  /**
   * Read-only family that holds exactly the model's root. It is never empty, and its size is
   * always 1.
   */
  protected static class RootFamily<E extends BasicModRoot> implements SingletonFamily<E> {
    private final BaseModel myModel;
    private final E myRoot;

    public RootFamily(@NotNull BaseModel model, @NotNull E root) {
      myModel = model;
      myRoot = root;
    }

    @Override
    public @Nullable E find(@NotNull Predicate<? super E> predicate) {
      return predicate.test(myRoot) ? myRoot : null;
    }

    @Override
    public @NotNull String getDisplayName() {
      return getMetaObject().kind.code();
    }

    @Override
    public @Nullable BaseModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull E first() {
      return myRoot;
    }

    @Override
    public @NotNull E last() {
      return myRoot;
    }

    @Override
    public int indexOf(@Nullable BasicElement element) {
      return element == myRoot ? 0 : -1;
    }

    @Override
    public boolean hasChildren() {
      return true;
    }

    @Override
    public boolean isEmpty() {
      return false;
    }

    @Override
    public int size() {
      return 1;
    }

    @Override
    public BasicMetaObject<?> getMetaObject() {
      // The meta object is the root entry of the model's meta model.
      return getModel().getMetaModel().root;
    }

    @Override
    public @Nullable E get() {
      return myRoot;
    }

    @Override
    public @NotNull Iterator<E> iterator() {
      // Yields the root once.
      return new SingletonIterator<>(myRoot);
    }
  }

  /**
   * Family that holds at most one child, stored in a one-element list.
   */
  public static class BaseSingletonFamily<E extends BaseElement<?>> extends BaseFamily<E> implements ModSingletonFamily<E> {
    public BaseSingletonFamily(@NotNull BaseElement<?> owner, @NotNull ObjectKind kind, @NotNull BaseFactory<E> factory) {
      super(owner, kind, factory);
    }

    @Override
    protected void actualRemove() {
      if (myElements != null && myElements.get(0).isDropped()) {
        myElements = null;
      }
    }

    @Override
    public @Nullable E get() {
      List<E> list = myElements;
      return list == null ? null : list.get(0);
    }

    /**
     * Expects the family to be empty, which is asserted. createOrGet checks emptiness before
     * calling it. The owner is marked modified, the parent name captured, the child stored and its
     * creation recorded, in that order.
     */
    @Override
    public @NotNull E createNewOne(int entityId) {
      owner.modifying(false);
      assert myElements == null;
      E newOne = instantiate(entityId);
      ObjectNamePart oldParentName = newOne.affectsParentPath() ? computeNamePart(owner) : null;
      myElements = Collections.singletonList(newOne);
      if (oldParentName != null) {
        owner.handleRename(oldParentName);
      }
      getModel().doingObjectCreate(newOne);
      return newOne;
    }

    @Override
    public @NotNull E createOrGet() {
      if (isEmpty()) {
        return createNewOne();
      }
      else {
        E first = first();
        first.resetSyncPending();
        return first;
      }
    }

    @Override
    public void sort() {
    }
  }

  /**
   * Family whose children are looked up by name.
   */
  @ApiStatus.Internal
  public static class BaseNamingFamily<E extends BaseElement<?> & BasicModNamedElement> extends BaseFamily<E> implements ModNamingFamily<E> {
    public BaseNamingFamily(@NotNull BaseElement<?> owner, @NotNull ObjectKind kind, @NotNull BaseFactory<E> factory) {
      super(owner, kind, factory);
    }

    @Override
    public E createOrGet(@NotNull String name) {
      E element = get(name);
      if (element == null) {
        element = createNewOne();
        element.setName(name);
      } else {
        element.resetSyncPending();
      }
      return element;
    }

    @Override
    public @Nullable E get(@NotNull String name) {
      return get(name, true);
    }
    @Override
    public @Nullable E get(@NotNull String name, boolean caseSensitive) {
      return get(name, caseSensitive, null);
    }

    @Override
    public @Nullable E get(@NotNull String name, boolean caseSensitive, @Nullable Predicate<? super E> predicate) {
      List<E> elements = myElements;
      if (elements == null) return null;
      for (E element : elements) {
        boolean matched = caseSensitive ? element.getName().equals(name) : element.getName().equalsIgnoreCase(name);
        if (matched && predicate != null) {
          matched = predicate.test(element);
        }
        if (matched) {
          return element;
        }
      }
      return null;
    }
  }

  public static class BasePositioningNamingFamily<E extends BaseElement<? extends BasicModNamedElement> & BasicModArrangedElement & BasicModNamedElement>
    extends BaseNamingFamily<E> implements ModPositioningNamingFamily<E>, BasePositioningFamilyMixin<E> {
    public BasePositioningNamingFamily(@NotNull BaseElement<?> owner, @NotNull ObjectKind kind, @NotNull BaseFactory<E> factory) {
      super(owner, kind, factory);
    }

    /**
     * Tries in order: the same position and name; the same position with no name, which then takes
     * the name; position 0 with the same name, which then takes the position; otherwise a new
     * child. For example, renewAt(3, "id") reuses a child at position 0 named "id" by moving it to
     * 3.
     */
    @Override
    public E renewAt(short position, @NotNull String name) {
      List<E> elements = myElements;
      // search element with the exact position and name
      E e = findFirst(
        elements, x -> x.getPosition() == position && x.getName().equals(name));
      if (e != null) {
        e.resetSyncPending();
        return e;
      }
      // search element with the exact position but no name
      e = findFirst(
        elements, x -> x.getPosition() == position && DasUtil.isNoName(x.getName()));
      if (e != null) {
        e.setName(name);
        e.resetSyncPending();
        return e;
      }
      // search element with the exact name and zero position
      if (position == 0 || !name.equals(ModelConsts.NO_NAME)) {
        e = findFirst(elements,
                      x -> x.getPosition() == 0 && x.getName().equals(name));
        if (e != null) {
          e.setPosition(position);
          e.resetSyncPending();
          return e;
        }
      }
      // create a new one
      e = createNewOne();
      e.setPosition(position);
      e.setName(name);
      return e;
    }
  }

  /**
   * The default methods cast this to BaseFamily to reach its list, so implementers must be
   * BaseFamily subclasses or the cast throws ClassCastException.
   */
  @ApiStatus.Internal
  public interface BasePositioningFamilyMixin<E extends BaseElement<?> & BasicModArrangedElement> extends ModPositioningFamily<E> {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    default E createOrGetAt(short position) {
      // When the family is empty, createNewOne has already added the element. The list is then
      // replaced by a new one holding only that element, so the family ends with a single child
      // either way.
      List<E> elements = ((BaseFamily)this).myElements;
      if (elements == null) {
        E element = (E)((BaseFamily)this).createNewOne();
        element.setPosition(position);
        List<E> newElements = new CopyOnWriteArrayList<>();
        newElements.add(element);
        ((BaseFamily)this).myElements = newElements;
        return element;
      }
      else {
        // Returns the first child with that position and resets its sync flags. A new child is
        // created only when none matches.
        for (E element : elements) {
          if (element.getPosition() == position) {
            element.resetSyncPending();
            return element;
          }
        }
        E element = (E)((BaseFamily)this).createNewOne();
        element.setPosition(position);
        return element;
      }
    }

    @Override
    default @Nullable E getByNaturalPosition(short position) {
      List<E> elements = ((BaseFamily)this).myElements;
      // findFirst returns null for an empty family, whose list is null.
      return BaseModel.findFirst(elements, e -> e.getPosition() == position);
    }
  }

  /**
   * Family whose children are matched by object id and also by name.
   */
  public static class BaseNamingIdentifyingFamily<E extends BaseElement<?> & BasicModNamedElement & BasicModIdentifiedElement>
    extends BaseNamingFamily<E> implements ModNamingIdentifyingFamily<E> {

    public BaseNamingIdentifyingFamily(@NotNull BaseElement<?> owner, @NotNull ObjectKind kind, @NotNull BaseFactory<E> factory) {
      super(owner, kind, factory);
    }

    @Override
    public @NotNull E renew(long objectId, @NotNull String name) {
      // Uses a rename handler that does nothing.
      return renew(objectId, name, (s, s2)->{});
    }
    @Override
    public @NotNull E renew(long objectId, @NotNull String name, @NotNull BiConsumer<E, String> renameHandler) {
      if (objectId != MY_NO_LOCK) {
        E e = getByObjectId(objectId);
        if (e != null) {
          final String oldName = e.getName();
          e.setName(name);
          e.resetSyncPending();
          final String newName = e.getName();

          if (!Objects.equals(oldName, newName)) {
            renameHandler.accept(e, oldName);
          }

          return e;
        }
      }
      List<E> elements = myElements;
      // An empty name never adopts an existing child, so a new one is created.
      if (elements != null && StringUtil.isNotEmpty(name)) {
        for (E element : elements) {
          if (element.getObjectId() == MY_NO_LOCK && element.getName().equals(name)) {
            element.setObjectId(objectId);
            element.resetSyncPending();
            return element;
          }
        }
      }

      {
        E e = createNewOne();

        e.setObjectId(objectId);
        e.setName(name);

        return e;
      }
    }

    @Override
    public @NotNull E createOrGet(long objectId) {
      // Shares its logic with BaseIdentifyingFamily, because this class does not extend it.
      return BaseIdentifyingFamily.createOrGetImpl(objectId, this);
    }

    @Override
    public @Nullable E getByObjectId(long objectId) {
      return BaseIdentifyingFamily.getByObjectIdImpl(objectId, this);
    }
  }

  /**
   * Family whose children are matched by object id.
   */
  protected static class BaseIdentifyingFamily<E extends BaseElement<?> & BasicModIdentifiedElement>
    extends BaseFamily<E> implements ModIdentifyingFamily<E> {

    public BaseIdentifyingFamily(@NotNull BaseElement<?> owner, @NotNull ObjectKind kind, @NotNull BaseFactory<E> factory) {
      super(owner, kind, factory);
    }

    @Override
    public @NotNull E createOrGet(long objectId) {
      return createOrGetImpl(objectId, this);
    }

    @Override
    public @Nullable E getByObjectId(long objectId) {
      return getByObjectIdImpl(objectId, this);
    }

    /**
     * Lookup goes through the family's own getByObjectId, so an overriding lookup is used. A
     * missing child is created with the id; a found one has its sync flags reset.
     */
    static <E extends BaseElement<?> & BasicModIdentifiedElement> @NotNull E createOrGetImpl(long objectId, ModIdentifyingFamily<E> f) {
      E element = f.getByObjectId(objectId);
      if (element == null) {
        element = f.createNewOne();
        element.setObjectId(objectId);
      }
      else {
        element.resetSyncPending();
      }
      return element;
    }

    /**
     * For families with more than 10 children, the registry flag on, and an index hit list shorter
     * than the family, the hits are filtered by parent family. If none belongs to this family the
     * result is null without a scan. In every other case the children are scanned linearly.
     */
    static <E extends BaseElement<?> & BasicModIdentifiedElement>
    @Nullable E getByObjectIdImpl(long objectId, BaseFamily<E> f) {
      List<E> elements = f.myElements;
      if (elements == null) {
        return null;
      }
      List<BasicIdentifiedElement> indexed = ourUseIndexInFamilyOnRenew && elements.size() > 10 ?
                                             getIndexedElementsWithId(f, objectId) : null;
      if (indexed != null && indexed.size() < elements.size()) {
        return findElementByFamily(indexed, f);
      }
      return findElementById(elements, objectId);
    }

    private static @Nullable <E extends BasicIdentifiedElement> List<BasicIdentifiedElement> getIndexedElementsWithId(@NotNull HostFamily<E> f,
                                                                                                                      long objectId) {
      // The ids Long.MIN_VALUE and Long.MIN_VALUE + 1 are never looked up in the index.
      if (objectId != MY_NO_LOCK && objectId != MY_NO_LOCK + 1) {
        // Uses the nearest ancestor of the host that provides an id index. Without one the caller
        // falls back to scanning.
        ModelIdIndex.Provider idxProvider = DasUtil.getParentOfClass(f.getHost(), ModelIdIndex.Provider.class, true);
        if (idxProvider == null) {
          return null;
        }
        return idxProvider.getIndex().findIdentifiedElements(objectId);
      }
      return null;
    }

    @Nullable
    private static <E extends BasicIdentifiedElement> E findElementById(@NotNull List<E> elements, long objectId) {
      for (E element : elements) {
        if (element.getObjectId() == objectId) {
          return element;
        }
      }

      return null;
    }

    private static @Nullable <E extends BasicElement> E findElementByFamily(@NotNull List<? extends BasicElement> elements, Family<E> f) {
      // Compares the parent family by identity, which tells this family's hit apart from elements
      // with the same id elsewhere.
      for (BasicElement element : elements) {
        if (element.getParentFamily() == f) {
          //noinspection unchecked
          return (E)element;
        }
      }

      return null;
    }
  }

  /**
   * Empty family with no state. Lookups return null, -1 or empty; every method that would create a
   * child or return the model or meta object throws UnsupportedOperationException; removal,
   * sorting and sync marking do nothing.
   */
  public static class NullFamily<T extends BasicModNamedElement & BasicModArrangedElement & BasicModIdentifiedElement>
    implements ModPositioningNamingFamily<T>, ModNamingIdentifyingFamily<T>, ModSingletonFamily<T> {
    protected NullFamily() {
    }

    @Override
    public @Nullable T find(@NotNull Predicate<? super T> predicate) {
      return null;
    }

    /**
     * One raw instance, shared by every kind.
     */
    public static final NullFamily INSTANCE = new NullFamily();

    @Override
    public @Nullable T getByNaturalPosition(short position) {
      return null;
    }

    @Override
    public T renewAt(short position, @NotNull String name) {
      throw new UnsupportedOperationException();
    }

    @Override
    public  T createOrGet(@NotNull String name) {
      throw new UnsupportedOperationException();
    }

    @Override
    public  T createOrGetAt(short position) {
      throw new UnsupportedOperationException();
    }

    @Override
    public @Nullable  T get(@NotNull String name) {
      return null;
    }

    @Override
    public @Nullable  T get(@NotNull String name, boolean caseSensitive) {
      return null;
    }

    @Override
    public @Nullable T get(@NotNull String name, boolean caseSensitive, Predicate<? super T> predicate) {
      return null;
    }

    @Override
    public  T renew(long objectId, String name) {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T renew(long objectId, String name, BiConsumer<T, String> renameHandler) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void markChildrenAsSyncPending() {
    }

    @Override
    public void removeSyncPendingChildren() {
    }

    @Override
    public @Nullable  T get() {
      return null;
    }

    @Override
    public  T createOrGet() {
      throw new UnsupportedOperationException();
    }

    @Override
    public  T createOrGet(long objectId) {
      throw new UnsupportedOperationException();
    }

    @Override
    public @Nullable  T getByObjectId(long id) {
      return null;
    }

    @Override
    public @NotNull BasicModModel getModel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull String getDisplayName() {
      return "null-family";
    }

    @Override
    public @NotNull T first() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T last() {
      throw new UnsupportedOperationException();
    }

    @Override
    public int indexOf(@Nullable BasicElement element) {
      return -1;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public int size() {
      return 0;
    }

    @Override
    public @NotNull BasicMetaObject<T> getMetaObject() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T createNewOne() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T createNewOne(@Nullable BasicDataObject data) {
      // Always throws, because it delegates to createNewOne.
      return createNewOne();
    }

    @Override
    public void remove(@NotNull Predicate condition) {
    }

    @Override
    public void sort() {
    }

    @Override
    public void clear() {
    }

    @Override
    public @NotNull Iterator<T> iterator() {
      return JBIterable.<T>empty().iterator();
    }
  }
  // endregion Families

  // region Common services and static utilities
  public void handleRename(@NotNull BasicHierarchicalObject e, @NotNull ObjectNamePart oldName) {
    // Forwards to the text storage only when the element is neither dropping nor dropped, the old
    // name has a name or an identity, and the model is not in fast mode.
    if (!e.isBeingDropped() && !e.isDropped() && (!oldName.name.isEmpty() || oldName.getIdentity() != null) && !myFastMode) {
      getTextStorage().handleRename(e, oldName);
    }
  }

  @Contract(value = "null,_ -> null", pure = true)
  static @Nullable <X> X findFirst(@Nullable Iterable<? extends X> items, @NotNull Predicate<? super X> predicate) {
    // A null iterable gives null, so callers may pass a family's list without checking it.
    if (items == null) return null;
    for (X item : items) {
      if (predicate.test(item)) {
        return item;
      }
    }
    return null;
  }
  // endregion Common services and static utilities

  public static @Nullable ObjectNamePart computeNamePart(@Nullable BasicElement e) {
    // Returns null for null. In fast mode it builds a one-segment path from the element's own
    // name, kind and quoting. Otherwise BasicPaths builds the full path through the element's
    // ancestors.
    if (e == null) {
      return null;
    }
    BasicModel model = e.getModel();
    if (model instanceof BaseModel && ((BaseModel)model).myFastMode) {
      return ObjectPath.create(e.getName(), e.getKind(), e.isQuoted(), null, null);
    }
    return BasicPaths.append(e, model, null);
  }

  @Override
  public int hashCode() {
    // Equals is not overridden, so models compare by identity, and this number only spreads them
    // across hash buckets.
    return myModelInstanceNumber;
  }

  @Override
  public String toString() {
    // For example, the third model created prints its DBMS name followed by " model [instance 3]".
    return String.format("%s model [instance %d]", getDbms().getName(), myModelInstanceNumber);
  }

  // region Common services
  public static boolean isLoaded(@NotNull BasicElement e) {
    // True only for a BaseElement whose slot holds a data object. Stubs, an empty slot and light
    // elements all give false.
    BaseElement<?> element = tryCast(e, BaseElement.class);
    return element != null && BaseElement.asData(element.myData) != null;
  }

  public static boolean forceLoad(@NotNull BasicElement e) {
    // Returns true for light elements only if isLoaded does, which it never does. For a
    // BaseElement, getData always leaves data in the slot.
    if (isLoaded(e)) return true;
    BaseElement<?> element = tryCast(e, BaseElement.class);
    if (element != null) {
      // in case of not loaded BaseElement force load its data
      element.getData();
    }
    return isLoaded(e);
  }

  public static void forceNotifications(@NotNull BasicModModel model, boolean force) {
    // Does nothing for other model types. Turning the flag off discards anything collected so far.
    BaseModel m = tryCast(model, BaseModel.class);
    if (m != null) {
      m.myForceNotifications = force;
      if (!force) {
        m.clearModifications();
      }
    }
  }

  public static boolean hasUnfiredNotifications(@NotNull BasicModModel model) {
    // True when changes recorded, for example under forced collection, have not yet been
    // delivered.
    BaseModel m = tryCast(model, BaseModel.class);
    return m != null && m.hasNotifications();
  }

  public static boolean forceUnload(@NotNull BasicModel model, boolean tryLock, @Nullable Condition<? super BasicElement> filter) {
    // Models of other types count as unloaded and return true.
    BaseModel m = tryCast(model, BaseModel.class);
    return m == null || m.unloadAll(tryLock, filter);
  }

  public static void modifyFast(@NotNull BasicModel model, @NotNull ModelModifier<? super BasicModRoot> modifier) {
    // Other model types are silently ignored. The root must be a BasicModRoot or modify throws.
    BaseModel m = tryCast(model, BaseModel.class);
    if (m != null) {
      m.modify(m.getRoot(), BasicModRoot.class, true, modifier);
    }
  }

  public static void setResolveAssistant(@NotNull BasicModModel m, @NotNull BasicResolveAssistant resolveAssistant) {
    // Only BaseModel instances take the assistant. Other models ignore it.
    BaseModel model = tryCast(m, BaseModel.class);
    if (model != null) {
      model.myResolveAssistant = resolveAssistant;
    }
  }

  public static boolean isUnderSubstituted(BasicElement e) {
    // Light elements and other types always give false.
    return e instanceof BaseElement && ((BaseElement<?>)e).isUnderSubstituted();
  }

  public static boolean isPersistent(BasicModModel m) {
    // False for other model types and for non-persistent backends.
    BaseModel model = tryCast(m, BaseModel.class);
    return model != null && model.myEntityStorage.isPersistent();
  }

  /**
   * Rebuilds the whole tree from persistent storage inside one fast modify. It clears the root's
   * families, then lets storage walk the hierarchy from the root entity; each call bulk-creates
   * one parent's children grouped by kind and maps each stored child to its new element. Finally
   * every family is sorted. Returns false when the model is not a persistent BaseModel.
   */
  public static boolean restoreFromStorage(BasicModModel m) {
    BaseModel model = tryCast(m, BaseModel.class);
    if (model != null && model.myEntityStorage.isPersistent()) {
      Ref<Boolean> res = Ref.create(false);
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      model.modify(model.getRoot(), BaseRoot.class, true, r -> {
        BaseElement<?> er = (BaseElement<?>)r;
        for (ModFamily<? extends BasicModElement> family : er.getFamilies()) {
          family.clear();
        }
        res.set(model.myEntityStorage.<BaseElement<?>>processHierarchy(
          er.myEntityId, er, (children, parent, out) -> {
            // Checked once per parent, so cancelling stops the rebuild and the exception leaves
            // modify as a failure.
            if (indicator != null) {
              indicator.checkCanceled();
            }
            // Children reported without a parent element are skipped.
            if (parent == null) return;
            var grouped = ContainerUtil.groupBy(children, ModelEntityStorage.HProcessor.Child::getObjectKind);
            for (var g : grouped.entrySet()) {
              BaseFamily<?> family = (BaseFamily<?>)parent.familyOf(g.getKey());
              // Children of a kind the parent has no family for are not created, so nothing below
              // them is rebuilt either.
              if (family == null) continue;
              family.createBulk(g.getValue(), ModelEntityStorage.HProcessor.Child::getEntityId, (target, source) -> {
                BaseElement<?> created = (BaseElement<?>)target;
                ModelEntityStorage.HProcessor.Child child = (ModelEntityStorage.HProcessor.Child)source;
                // The stub goes into the empty slot, so the element stays unloaded until getData
                // reads its entity.
                created.setData(child.getStub(), null);
                // The mapping lets storage pass the created element as the parent for the next
                // level.
                out.accept(child, created);
              });
            }
          }));
        // Each family is sorted with its own comparator once all elements exist.
        for (BasicModElement element : model.basicTraverser().filter(BasicModElement.class)) {
          for (ModFamily<? extends BasicModElement> family : element.getFamilies()) {
            family.sort();
          }
        }
      });
      return res.get();
    }
    return false;
  }

  public static @Nullable <E extends BasicElement> List<BasicIdentifiedElement> getIndexedElementsWithId(@NotNull Family<E> f, long objectId) {
    // Only BaseIdentifyingFamily instances are served. BaseNamingIdentifyingFamily does not extend
    // it, so it gets null here.
    return f instanceof BaseIdentifyingFamily ? BaseIdentifyingFamily.getIndexedElementsWithId((BaseIdentifyingFamily<?>)f, objectId) : null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static @NotNull <T extends BasicElement, V> List<T> createBulk(@NotNull Family<T> family,
                                                                        @NotNull Iterable<V> elements,
                                                                        @Nullable PairConsumer<T, V> init) {
    // The family must be a BaseFamily or the raw cast throws. Every item gets a newly allocated
    // entity id.
    return ((BaseFamily)family).createBulk(elements, null, init);
  }

  public static @NotNull <T extends BasicElement> List<T> createBulk(@NotNull Family<T> family, @NotNull Iterable<T> elements) {
    // Each source object itself becomes the raw slot of the matching new element, without going
    // through storage.
    return createBulk(family, elements, (target, value) -> ((BaseElement<?>)target).setData(value, null));
  }
  // endregion Common services

  public abstract static class BaseRoot<D extends BasicModRoot> extends BaseElement<D> implements BasicModRoot {
    /**
     * One-element family that wraps this root and gives it a parent family and a model.
     */
    private final RootFamily<D> myFamily;

    protected BaseRoot(@NotNull BaseModel model) {
      // The root always takes storage's root entity id, so restoreFromStorage can start the walk
      // from it.
      super(model.myEntityStorage.rootEntityId());
      //noinspection unchecked
      myFamily = new RootFamily<>(model, (D)this);
    }

    @Override
    public @Nullable RootFamily<D> getParentFamily() {
      return myFamily;
    }

    @Override
    public @NotNull BaseModel getModel() {
      return getParentFamily().getModel();
    }

    @Override
    public @Nullable BaseRoot<?> getParent() {
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return DasUtil.NO_NAME;
    }

    @Override
    public void setSyncPending(boolean syncPending) {
      // Clearing the flag is allowed and does nothing, which lets resetSyncPending run on the
      // root. Setting it throws.
      if (syncPending) {
        throw new IllegalStateException("Cannot set the root element as sync pending");
      }
    }

    @Override
    public boolean isSyncPending() {
      return false;
    }

    @Override
    public final void internalDrop(boolean removeFromParent) {
      // Dropping the root is refused. clearModel instead drops its children and keeps the root.
      throw new IllegalStateException("Cannot drop a root element");
    }

    @Override
    public boolean isDropped() {
      return false;
    }
    @Override
    public boolean isBeingDropped() {
      return false;
    }

    @Override
    public String toString() {
      return "ROOT";
    }
  }

  /**
   * Detached root data object. Its name is the no-name constant, and it has no parent.
   */
  public abstract static class LightBaseRoot extends LightBaseElement implements BasicModRoot {
    protected LightBaseRoot() {
    }

    protected @NotNull Dbms validateDbms(@NotNull Dbms dbms) {
      // The check runs only when an application exists. It throws AssertionError when the DBMS's
      // meta model is not the one this object belongs to; without an application any DBMS passes.
      if (ApplicationManager.getApplication() != null && getMetaObject().getModel() != ModelFacade.forDbms(dbms).getMetaModel()) {
        throw new AssertionError(dbms.getName() + " does not match " + getMetaObject().getModel().dbms);
      }
      return dbms;
    }

    @Override
    public @NotNull String getName() {
      return DasUtil.NO_NAME;
    }

    @Override
    public @Nullable BasicIntrospectableArea getParent() {
      return null;
    }

    @Override
    public String toString() {
      return "ROOT";
    }
  }
}
