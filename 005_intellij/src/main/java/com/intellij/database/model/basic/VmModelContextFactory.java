/*
 * Builds virtual model objects (foreign keys, columns and views) from externally stored
 * descriptors, and turns such objects back into descriptors. Meta objects gain extra children: the
 * VM roots whose parent class the meta is a kind of. The extractor for a meta object comes from
 * trying each prototype in ourExtractorExamples in order; the first that accepts the meta returns
 * a fresh extractor bound to it. That extractor reads descriptors at an element's path from the
 * data source's external data and fills a new object from each one. It can also add a descriptor
 * for an object to a data set, or remove the descriptors that match the object.
 */
package com.intellij.database.model.basic;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ModelExternalData;
import com.intellij.database.model.ModelExternalData.ColDesc;
import com.intellij.database.model.ModelExternalData.FkDesc;
import com.intellij.database.model.ModelExternalData.ViewDesc;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.model.properties.references.BasicParentReference;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VmModelContextFactory {
  /**
   * Returns one context-specific meta object for each VM root whose parent class the context is a
   * kind of, in ROOTS order; the list is empty when none applies.
   */
  public static List<BasicMetaObject<?>> createContextVmMetaObjects(@NotNull BasicMetaObject<?> context) {
    List<BasicMetaObject<?>> res = new ArrayList<>();
    for (BasicMetaObject<?> root : VmImplModel.ROOTS) {
      if (context.kindOf(root.getParentClass())) {
        res.add(ContextMetaObjectFactory.getMetaObjectInContext(context, root));
      }
    }
    return res;
  }

  public static <E extends BasicElement> JBIterable<BasicMetaObject<?>> getChildren(BasicMetaObject<E> meta) {
    // Static children come first, then the VM roots; the root list is rebuilt on every call.
    return JBIterable.of(meta.children).append(createContextVmMetaObjects(meta));
  }

  @Nullable
  public static <E extends BasicElement> VmExtractor<E, ?> createVirtualObjectsExtractor(@NotNull BasicMetaObject<E> meta) {
    // Order matters: the first prototype whose create returns non-null wins, and null means no
    // prototype accepts this meta.
    for (VmExtractor<?, ?> example : ourExtractorExamples) {
      VmExtractor<E, ?> res = example.create(meta);
      if (res != null) return res;
    }
    return null;
  }

  public static @NotNull <E extends BasicElement> JBIterable<E> createVirtualObjects(@NotNull LocalDataSource dataSource,
                                                                                     @NotNull BasicElement e,
                                                                                     @NotNull BasicMetaObject<E> meta) {
    VmExtractor<E, ?> extractor = createVirtualObjectsExtractor(meta);
    // A meta with no extractor yields an empty sequence rather than an error.
    return extractor == null ? JBIterable.empty() : extractor.createObjects(dataSource, e);
  }

  @Nullable
  private static BasicReference asBasicReference(@Nullable ObjectPath path) {
    // Builds the reference from the inside out: the leaf name becomes a name reference and each
    // ancestor wraps the result, so path a.b.c gives parent(a, parent(b, name(c))); only the
    // leaf's quoting is passed on.
    if (path == null) return null;
    BasicReference res = BasicNameReference.create(path.name, !path.isQuoted());
    for (var tmp = path.parent; tmp != null; tmp = tmp.parent) {
      res = BasicParentReference.create(tmp.name, res);
    }
    return res;
  }

  /**
   * Binds a meta object to a descriptor type D; the instances in ourExtractorExamples act as
   * prototypes that produce copies bound to compatible meta objects.
   */
  public abstract static class VmExtractor<E extends BasicElement, D extends ModelExternalData.ObjDesc> {
    public final BasicMetaObject<E> meta;

    public VmExtractor(@NotNull BasicMetaObject<E> meta) {
      this.meta = meta;
    }

    @Nullable
    public <E2 extends BasicElement> VmExtractor<E2, D> create(@NotNull BasicMetaObject<E2> meta) {
      // A null from tryCast means the meta is incompatible, so the caller moves on to the next
      // prototype; createImpl then receives the cast meta itself.
      BasicMetaObject<E> m2 = meta.tryCast(this.meta);
      //noinspection unchecked
      return m2 == null ? null : (VmExtractor<E2, D>)createImpl(m2);
    }

    protected abstract @NotNull VmExtractor<E, D> createImpl(@NotNull BasicMetaObject<E> meta);

    public final JBIterable<D> extractData(@NotNull LocalDataSource dataSource, @NotNull BasicElement e) {
      var path = ObjectPaths.of(e);
      // Views read the data source's data with the flag false and every other kind with true;
      // descriptors of descClass() at e's path are gathered from every returned data set.
      return ModelExternalData.getInstance().
        getDataSourceData(dataSource, !meta.kindOf(VmView.class)).
        flatten(d -> ModelExternalData.extract(d, path, descClass()));
    }

    /**
     * Returning false drops the half-built object in create.
     */
    public abstract boolean fill(@NotNull E e, @NotNull D d);

    public abstract @Nullable D desc(@NotNull E e, @Nullable ObjectPath p);

    public abstract boolean matches(@NotNull E e, @NotNull D d);

    public abstract Class<D> descClass();

    @Nullable
    public E create(@NotNull D data) {
      // The object is created before it is filled and is discarded if fill rejects the descriptor.
      E res = meta.newDataObject();
      return fill(res, data) ? res : null;
    }

    public @NotNull JBIterable<E> createObjects(@NotNull LocalDataSource dataSource, @NotNull BasicElement e) {
      // filterMap skips the descriptors for which create returned null.
      return extractData(dataSource, e).filterMap(d -> create(d));
    }

    public void remove(@NotNull ModelExternalData.Data data, @NotNull E e, @Nullable ObjectPath p) {
      // With no path there is nothing to remove; only descriptors of this extractor's class that
      // match e are taken out of the set at p.
      if (p == null) return;
      data.objSet.get(p).removeIf(d -> {
        var dd = ObjectUtils.tryCast(d, descClass());
        return dd != null && matches(e, dd);
      });
    }

    public void add(@NotNull ModelExternalData.Data data, @NotNull E e, @NotNull ObjectPath p) {
      D desc = desc(e, p);
      // A null descriptor from desc leaves the data unchanged.
      if (desc != null) {
        data.objSet.getModifiable(p).add(desc);
      }
    }
  }

  /**
   * Prototype order decides which extractor is chosen; the three view entries differ only in their
   * meta objects.
   */
  private static final VmExtractor<?, ?>[] ourExtractorExamples = {
    new VmForeignKeyExtractor(VmImplModel.LightForeignKey.META),
    new VmColumnExtractor(VmImplModel.LightColumn.META),
    new VmViewExtractor<>(VmImplModel.LightRootView.META),
    new VmViewExtractor<>(VmImplModel.LightDatabaseView.META),
    new VmViewExtractor<>(VmImplModel.LightSchemaView.META)
  };

  public static class VmForeignKeyExtractor extends VmExtractor<VmForeignKey, FkDesc> {
    public VmForeignKeyExtractor(@NotNull BasicMetaObject<VmForeignKey> meta) {
      super(meta);
    }

    @Override
    protected @NotNull VmExtractor<VmForeignKey, FkDesc> createImpl(@NotNull BasicMetaObject<VmForeignKey> meta) {
      return new VmForeignKeyExtractor(meta);
    }

    @Override
    public Class<FkDesc> descClass() {
      return FkDesc.class;
    }

    @Override
    public boolean fill(@NotNull VmForeignKey e, @NotNull FkDesc d) {
      // A null descriptor name becomes the empty string, and matches normalizes it the same way.
      e.setName(StringUtil.notNullize(d.name));
      e.setColNames(d.columns);
      e.setRefColNames(d.refColumns);
      // The reference is null when the descriptor has no ref path.
      e.setRefTableRef(asBasicReference(d.ref));
      return true;
    }

    @Override
    public boolean matches(@NotNull VmForeignKey e, @NotNull FkDesc d) {
      // Name, columns and referenced columns must all be equal before the referenced table is
      // checked.
      if (!e.getName().equals(StringUtil.notNullize(d.name))) return false;
      if (!e.getColNames().equals(d.columns)) return false;
      if (!e.getRefColNames().equals(d.refColumns)) return false;
      BasicReferenceInfo<? extends BasicTable> info = e.getRefTableRefInfo();
      // A missing reference on either side counts as a mismatch.
      if (info == null) return false;

      var ref = d.ref;
      if (ref == null) return false;
      // Walks the descriptor path from leaf to root, comparing it with the reference's parent
      // names at idx 0, 1 and so on, and stops when the reference has no more names; for names
      // [orders, sales] and path orders/sales/db, idx 2 gives null and the match is true.
      for (int idx = 0; ref != null; ref = ref.parent, idx++) {
        String name = info.getParentName(idx);
        if (name == null) break;
        if (!Objects.equals(ref.name, name)) return false;
      }
      return true;
    }

    @Override
    public FkDesc desc(@NotNull VmForeignKey e, @Nullable ObjectPath p) {
      var ref = e.getRefTableRef();
      return new FkDesc(e.getName(), e.getColNames(), complete(ref, p), e.getRefColNames());
    }

    private static ObjectPath complete(BasicReference ref, ObjectPath context) {
      return complete(ref, 0, context);
    }

    @Nullable
    private static ObjectPath complete(BasicReference ref, int idx, @Nullable ObjectPath context) {
      // Each parent name of the reference replaces one level of the context path, quoted and with
      // that level's kind, and the remaining levels come from the context; for names [t] and
      // context s under d, the result is t under d. The result is null if the context runs out
      // while names remain.
      if (context == null || ref == null) return null;
      String name = ref.getParentName(idx);
      if (name == null) return context;
      return ObjectPath.create(name, context.kind, true, null, complete(ref, idx + 1, context.parent));
    }
  }

  public static class VmColumnExtractor extends VmExtractor<VmColumn, ColDesc> {
    public VmColumnExtractor(@NotNull BasicMetaObject<VmColumn> meta) {
      super(meta);
    }

    @Override
    protected @NotNull VmExtractor<VmColumn, ColDesc> createImpl(@NotNull BasicMetaObject<VmColumn> meta) {
      return new VmColumnExtractor(meta);
    }

    @Override
    public Class<ColDesc> descClass() {
      return ColDesc.class;
    }

    @Override
    public boolean fill(@NotNull VmColumn e, @NotNull ColDesc d) {
      // A null name becomes empty; the expression is copied as is.
      e.setName(StringUtil.notNullize(d.name));
      e.setExpression(d.expr);
      return true;
    }

    @Override
    public @Nullable ColDesc desc(@NotNull VmColumn e, @Nullable ObjectPath p) {
      // A null expression is stored as the empty string, matching the normalization in matches.
      return new ColDesc(e.getNaturalName(), StringUtil.notNullize(e.getExpression()));
    }

    @Override
    public boolean matches(@NotNull VmColumn e, @NotNull ColDesc d) {
      // Compares the real name and the expression, with a null expression treated as empty.
      return Objects.equals(e.getRealName(), d.name) && Objects.equals(StringUtil.notNullize(e.getExpression()), d.expr);
    }
  }

  public static class VmViewExtractor<V extends VmView> extends VmExtractor<V, ViewDesc> {
    public VmViewExtractor(@NotNull BasicMetaObject<V> meta) {
      super(meta);
    }

    @Override
    protected @NotNull VmExtractor<V, ViewDesc> createImpl(@NotNull BasicMetaObject<V> meta) {
      return new VmViewExtractor<>(meta);
    }

    @Override
    public Class<ViewDesc> descClass() {
      return ViewDesc.class;
    }

    @Override
    public boolean fill(@NotNull V e, @NotNull ViewDesc d) {
      // Name and query are copied unchanged.
      e.setName(d.name);
      e.setQuery(d.query);
      return true;
    }

    @Override
    public @Nullable ViewDesc desc(@NotNull V e, @Nullable ObjectPath p) {
      // A null query is stored as the empty string, as matches expects.
      return new ViewDesc(e.getName(), StringUtil.notNullize(e.getQuery()));
    }

    @Override
    public boolean matches(@NotNull V e, @NotNull ViewDesc d) {
      return Objects.equals(e.getName(), d.name) && Objects.equals(StringUtil.notNullize(e.getQuery()), d.query);
    }
  }
}
