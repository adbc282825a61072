/*
 * Keeps model entity data objects in a swappable Backend and hands out canonical copies through an
 * interner shared per meta model. Alongside the objects it keeps an Info record holding the DBMS
 * name, a version and the id counter. Every change to that record, from id allocation, a version
 * change or a new DBMS on the root entity, is written back to the backend at once. moveEntities
 * transfers the contents to a new backend and disposes the old one.
 */
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicDataObject;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.containers.WeakInterner;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModelEntityStorage {
  private static final Logger LOG = Logger.getInstance(ModelEntityStorage.class);

  /**
   * One interner per meta model, shared by every storage built on it; the map holds values weakly,
   * while each storage keeps its own strong reference in myInterner.
   */
  private static final Map<BasicMetaModel<?>, BasicInterner> ourInterners =
    ConcurrentFactoryMap.create(metaModel -> new BasicInterner(), () -> CollectionFactory.createConcurrentWeakValueMap());

  private final AtomicInteger myIdAllocator;
  private final @NotNull BasicInterner myInterner;
  private volatile Backend myBackend;
  private Info myInfo;

  public ModelEntityStorage(@NotNull BasicMetaModel<?> metaModel, @NotNull Backend backend) {
    // The counter starts at root + 1 and allocateEntityId increments before reading, so with root
    // 0 the first id handed out is 2.
    myIdAllocator = new AtomicInteger(rootEntityId() + 1);
    myInterner = ourInterners.get(metaModel);
    myBackend = backend;
    // A backend with nothing stored returns null here, as NO_OP does, giving a fresh Info with
    // null dbms and version 0.
    Info info = myBackend.loadInfo();
    myInfo = info == null ? new Info() : info;
  }

  public boolean isPersistent() {
    return myBackend.isPersistent();
  }

  public @Nullable BasicDataObject getDataObject(int entityId, @NotNull BasicMetaObject<?> meta) {
    BasicDataObject res = myBackend.getDataObject(entityId, meta);
    // Reading the root entity also syncs the stored DBMS name; the result is interned so callers
    // share one instance per equal object.
    updateDbms(entityId, res);
    return res == null ? null : myInterner.intern(res);
  }

  public @Nullable BasicDataObject setDataObject(int entityId, int parentEntityId, @Nullable BasicDataObject entity) {
    // Only non-null, not-yet-frozen objects go through the interner; null or already-frozen
    // objects are stored unchanged.
    BasicDataObject frozen = entity != null && !entity.isFrozen() ? myInterner.intern(entity) : entity;
    myBackend.setDataObject(entityId, parentEntityId, frozen);
    updateDbms(entityId, frozen);
    return frozen;
  }

  private void updateDbms(int entityId, BasicDataObject res) {
    // Only the root entity carries the DBMS; a null or non-BasicRoot root clears the stored name.
    if (entityId != rootEntityId()) return;
    storeDbms(res instanceof BasicRoot ? ((BasicRoot)res).getDbms() : null);
  }

  private void storeDbms(@Nullable Dbms dbms) {
    String name = dbms == null ? null : dbms.getName();
    // Skips the backend write when the name is unchanged.
    if (Objects.equals(myInfo.dbms, name)) return;

    myInfo.dbms = name;
    // Rewrites the current version only to persist the new dbms and the id counter.
    setVersion(myInfo.version);
  }

  public int allocateEntityId() {
    int id;
    do {
      id = myIdAllocator.incrementAndGet();
    }
    while (myBackend.contains(id));
    setVersion(myInfo.version);
    return id;
  }

  public int getVersion() {
    return myInfo.version;
  }

  public void setVersion(int version) {
    myInfo.version = version;
    // Snapshots the allocator so the stored Info reflects the highest id handed out so far.
    myInfo.idCurrentValue = myIdAllocator.intValue();
    myBackend.storeInfo(myInfo);
  }

  public <V> boolean processHierarchy(int rootEntityId, V root, @NotNull HProcessor<V> processor) {
    return myBackend.processHierarchy(rootEntityId, root, processor);
  }

  public int rootEntityId() {
    return 0;
  }

  public void clear() {
    myBackend.clear();
    // Resets the counter and Info to the same state a new storage has when the backend returns no
    // Info.
    myIdAllocator.set(rootEntityId() + 1);
    myInfo = new Info();
  }

  public void moveEntities(Backend backend) {
    Backend prev = myBackend;
    try {
      backend.clear();
    }
    catch (Throwable th) {
      LOG.warn("Clear failed", th);
    }
    prev.moveEntities(backend);
    // The field is volatile, so other threads see the new backend after the switch.
    myBackend = backend;

    if (prev instanceof Disposable) {
      Disposer.dispose((Disposable)prev);
    }
  }

  public void shelve() {
    myBackend.shelve();
  }

  public interface HProcessor<V> {
    /**
     * Receives a batch of children together with the value for their parent and passes child/value
     * pairs to out.
     */
    void process(@NotNull List<? extends Child> children, @Nullable V parentValue, @NotNull BiConsumer<Child, V> out);

    interface Child {
      int getEntityId();

      ObjectKind getObjectKind();

      Object getStub();

      long getObjectId();
    }
  }

  public interface Backend {
    @Nullable BasicDataObject getDataObject(int entityId, @NotNull BasicMetaObject<?> meta);

    void setDataObject(int entityId, int parentEntityId, @Nullable BasicDataObject entity);

    boolean contains(int rootEntityId);

    @Nullable Info loadInfo();

    void storeInfo(@Nullable Info info);

    boolean isPersistent();

    <V> boolean processHierarchy(int rootEntityId, @Nullable V root, HProcessor<V> processor);

    void clear();

    void moveEntities(@NotNull Backend backend);

    void shelve();
  }

  public static class Info {
    public String dbms;
    public int version;
    public int idCurrentValue;
  }

  /**
   * Stores nothing: reads return null and contains is always false, so allocateEntityId never
   * loops.
   */
  public static final Backend NO_OP = new NoOpBackend();

  public static class NoOpBackend implements Backend {
    @Override
    public @Nullable BasicDataObject getDataObject(int entityId, @NotNull BasicMetaObject<?> meta) {
      return null;
    }

    @Override
    public void setDataObject(int entityId, int parentEntityId, @Nullable BasicDataObject entity) {
    }

    @Override
    public @Nullable Info loadInfo() {
      return null;
    }

    @Override
    public void storeInfo(@Nullable Info info) {
    }

    @Override
    public boolean isPersistent() {
      return false;
    }

    @Override
    public <V> boolean processHierarchy(int rootEntityId, @Nullable V root, HProcessor<V> processor) {
      return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean contains(int rootEntityId) {
      return false;
    }

    @Override
    public void moveEntities(@NotNull Backend backend) {
    }

    @Override
    public void shelve() {
    }
  }

  public static class BasicInterner extends WeakInterner<BasicDataObject> {
    public BasicInterner() {
      // Equality and hashing come from ModelLightCopier rather than the objects' own equals and
      // hashCode.
      super(new HashingStrategy<BasicDataObject>() {
        @Override
        public int hashCode(BasicDataObject object) {
          return ModelLightCopier.hashCode(object);
        }

        @Override
        public boolean equals(BasicDataObject o1, BasicDataObject o2) {
          return ModelLightCopier.equals(o1, o2);
        }
      });
    }

    @Override
    public @NotNull BasicDataObject intern(@NotNull BasicDataObject name) {
      // When freeze() returns false, the object is returned as is and not added to the interner.
      if (!name.freeze()) return name;
      return super.intern(name);
    }
  }
}
