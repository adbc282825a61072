/*
 * Describes one kind of database model element as a node in a tree of meta objects: its kind, API
 * class, a factory and deserializer for data objects, its property and reference descriptors, and
 * its child meta objects. Children are built first and passed in, and the constructor links each
 * one back to the new node; a root is later attached to a model with setModel, or bound to a class
 * or another meta object with bindVirtualRoot. Parent queries walk the myParent chain until it
 * leaves the meta objects, where a model supplies the Dbms. Field lookups scan the descriptor
 * arrays for an interned id by identity and then narrow the generic type.
 */
package com.intellij.database.model.meta;

import com.intellij.database.Dbms;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicMetaObject<M extends BasicElement> {
  /**
   * Shared zero-length array, used as the default for missing children and as the type token in
   * toArray.
   */
  public static final BasicMetaObject<?>[] EMPTY_ARRAY = new BasicMetaObject<?>[0];
  @SuppressWarnings("rawtypes")
  private static final BasicMetaProperty[] EMPTY_PROPS_ARRAY = new BasicMetaProperty[0];
  @SuppressWarnings("rawtypes")
  private static final BasicMetaReference[] EMPTY_REFS_ARRAY = new BasicMetaReference[0];

  public final ObjectKind kind;
  public final Class<? extends BasicElement> apiClass;
  public final Function<BasicMetaObject<M>, ? extends M> dataFactory;
  public final BiConsumer<M, NameValueGetter<String>> dataDeserializer;
  public final BasicMetaProperty<M, ?>[] properties;
  /**
   * Reference descriptors share the property descriptor type; getReference converts an entry to a
   * single reference or a reference list when it is looked up.
   */
  public final BasicMetaProperty<M, ?>[] references;
  public final BasicMetaObject<?>[] children;

  // parent meta object, owning meta model, or the parent class of a virtual root
  private Object myParent;

  @SuppressWarnings("unchecked")
  public BasicMetaObject(ObjectKind kind,
                         Class<? extends BasicElement> apiClass,
                         Function<BasicMetaObject<M>, ? extends M> dataFactory,
                         BiConsumer<M, NameValueGetter<String>> dataDeserializer,
                         BasicMetaProperty<M, ?>[] properties,
                         BasicMetaProperty<M, ?>[] references,
                         BasicMetaObject<?>... children) {
    this.kind = kind;
    this.apiClass = apiClass;
    this.dataFactory = dataFactory;
    this.dataDeserializer = dataDeserializer;
    // Null arrays become shared empty arrays, so the child loop and the lookups never need a null
    // check.
    this.properties = properties == null ? (BasicMetaProperty<M, ?>[])EMPTY_PROPS_ARRAY : properties;
    this.references = references == null ? (BasicMetaProperty<M, ?>[])EMPTY_PROPS_ARRAY : references;
    this.children = children == null ? EMPTY_ARRAY : children;
    for (BasicMetaObject<?> child : this.children) {
      // A child already bound to a model or a class keeps that binding; any other child must still
      // be unbound, as the assert checks, so it gets only one meta parent.
      if (child.myParent instanceof Class || child.myParent instanceof BasicMetaModel) continue;
      assert child.myParent == null;
      child.myParent = this;
    }
  }

  @Nullable
  public BasicMetaObject<?> getParent() {
    // Null when the parent is a model, a class, or not set yet.
    return ObjectUtils.tryCast(myParent, BasicMetaObject.class);
  }

  @Contract(pure = true)
  @Nullable
  public BasicMetaObject<?> getParent(int level) {
    BasicMetaObject<?> parent = this;
    // Climbs one parent per step: level 0 (or below) returns this, level 2 returns the
    // grandparent, and a chain shorter than level ends in null.
    for (; level > 0 && parent != null; parent = parent.getParent(), level--) ;
    return parent;
  }

  @Contract(pure = true)
  @Nullable
  public ObjectKind getParentKind(int level) {
    BasicMetaObject<?> parent = getParent(level);
    return parent == null ? null : parent.kind;
  }

  @Contract(pure = true)
  @NotNull
  public BasicMetaModel<?> getModel() {
    // Expects the chain to end in a model; if it ends in a Class the cast throws
    // ClassCastException, so code that may hold a virtual root should call getModelOpt.
    return (BasicMetaModel<?>)getTerminalParent();
  }

  @Contract(pure = true)
  @Nullable
  public BasicMetaModel<?> getModelOpt() {
    Object o = getTerminalParent();
    return o instanceof BasicMetaModel ? (BasicMetaModel<?>)o : null;
  }

  private Object getTerminalParent() {
    Object o = myParent;
    while (o instanceof BasicMetaObject<?>) o = ((BasicMetaObject<?>)o).myParent;
    return o;
  }

  @Contract(pure = true)
  @Nullable
  public Dbms getDbmsOpt() {
    BasicMetaModel<?> model = getModelOpt();
    return model == null ? null : model.getDbms();
  }

  @Contract(pure = true)
  @NotNull
  public Dbms getDbms() {
    Dbms dbms = getDbmsOpt();
    // Falls back to Dbms.UNKNOWN so callers always get a value.
    return dbms == null ? Dbms.UNKNOWN : dbms;
  }

  void setModel(@NotNull BasicMetaModel<?> model) {
    // Only an unbound root may be attached, so one meta object never ends up under two owners.
    assert myParent == null;
    myParent = model;
  }

  @Nullable
  public Class<? extends BasicElement> getParentClass() {
    BasicMetaObject<?> parent = getParent();
    // A child reports its parent's API class; a virtual root bound to a class reports that class;
    // a root owned by a model gets null.
    if (parent != null) return parent.apiClass;
    return ObjectUtils.tryCast(myParent, Class.class);
  }

  @Contract(pure = true)
  public boolean kindOf(@Nullable Class<?> clazz) {
    // True when apiClass is clazz itself or a subtype of it; a null clazz gives false.
    return clazz != null && clazz.isAssignableFrom(apiClass);
  }

  @Contract(pure = true)
  @SuppressWarnings("unchecked")
  public <T extends BasicElement> BasicMetaObject<T> tryCast(@Nullable Class<T> clazz) {
    return kindOf(clazz) ? (BasicMetaObject<T>)this : null;
  }

  @Contract(pure = true)
  @SuppressWarnings("unchecked")
  public <T extends BasicElement> BasicMetaObject<T> tryCast(@Nullable BasicMetaObject<T> meta) {
    return tryCast(meta == null ? null : (Class<T>)meta.apiClass);
  }

  @Contract(pure = true)
  public M tryCast(@Nullable BasicElement element) {
    //noinspection unchecked
    return element != null && apiClass.isAssignableFrom(element.getClass()) ? (M)element : null;
  }

  @Contract(pure = true)
  @NotNull
  public M newDataObject() {
    // The factory receives this meta object, so the new data object can be tied to its kind.
    return dataFactory.fun(this);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public BasicMetaField<M> getField(@NotNull BasicMetaId id) {
    // Reference ids are searched in references and property ids in properties; any other id type
    // gives null.
    if (id instanceof BasicMetaReferenceId<?>) return (BasicMetaReference<M, ?>)getReference((BasicMetaReferenceId<?>)id);
    if (id instanceof BasicMetaReferenceListId<?>) return (BasicMetaReferenceList<M, ?>)getReference((BasicMetaReferenceListId<?>)id);
    if (id instanceof BasicMetaPropertyId<?>) return (BasicMetaProperty<M, ?>)getObjectProperty((BasicMetaPropertyId<?>)id);
    return null;
  }

  @Nullable
  public <T extends BasicElement>
  BasicMetaReference<M, T> getReference(@NotNull BasicMetaReferenceId<T> refId) {
    int idx = indexOf(references, refId, -1);
    // The entry is null after conversion when it is not a single reference, and asId gives null
    // when the value types differ.
    BasicMetaReference<M, ?> res = idx == -1 ? null : BasicMetaReference.asRef(references[idx]);
    return res == null ? null : res.asId(refId);
  }

  @Nullable
  public <T extends BasicElement>
  BasicMetaReferenceList<M, T> getReference(@NotNull BasicMetaReferenceListId<T> refId) {
    int idx = indexOf(references, refId, -1);
    BasicMetaReferenceList<M, ?> res = idx == -1 ? null : BasicMetaReferenceList.asRefList(references[idx]);
    return res == null ? null : res.asId(refId);
  }

  @Contract(pure = true)
  public boolean isAbstract(@NotNull BasicMetaId id) {
    BasicMetaField<M> field = getField(id);
    // An id with no matching field counts as abstract.
    return field == null || field.isAbstract();
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> BasicMetaProperty<M, T> getObjectProperty(@NotNull BasicMetaPropertyId<T> id) {
    int idx = indexOf(properties, id, -1);
    return idx == -1 ? null : properties[idx].asId(id);
  }

  // ids are interned, so identity comparison is used; a hint other than -1 is verified and returned as is
  private <T extends BasicMetaField<?>> int indexOf(T @NotNull [] objects, @NotNull BasicMetaId id, int hint) {
    if (hint != -1) {
      if (objects[hint].getId() != id) {
        throw new AssertionError("Wrong hint for " + id + " in " + this);
      }
      return hint;
    }
    // Linear scan that returns the first entry holding the same id instance.
    for (int i = 0, len = objects.length; i < len; i++) {
      T p = objects[i];
      if (p.getId() == id) return i;
    }
    return -1;
  }

  @Override
  public @NotNull String toString() {
    // Produces a dotted path from the root, for example a root in a model gives "<dbms name>: a"
    // and its child gives "<dbms name>: a.b".
    if (myParent instanceof BasicMetaObject<?>) {
      return myParent + "." + kind.code();
    }
    else if (myParent instanceof BasicMetaModel<?>) {
      return ((BasicMetaModel<?>)myParent).dbms.getDisplayName() + ": " + kind.code();
    }
    else {
      return kind.code();
    }
  }

  @SuppressWarnings("unchecked")
  @Contract(pure = true)
  @NotNull
  public JBIterable<BasicMetaProperty<M, ?>> getAllProperties() {
    // Iteration yields every property first and then every reference.
    return JBIterable.<BasicMetaProperty<M, ?>>of(properties).append(references);
  }

  public static BasicMetaObject<?> bindVirtualRoot(@NotNull BasicMetaObject<?> meta, @NotNull Class<? extends BasicElement> parentClass) {
    // Overwrites any earlier binding without the assert that setModel uses; because the
    // constructor skips children whose parent is a Class, the binding survives when the root is
    // passed as a child.
    meta.myParent = parentClass;
    return meta;
  }

  public static void bindVirtualRoot(@NotNull BasicMetaObject<?> meta, @NotNull BasicMetaObject<?> parent) {
    // Sets the parent without adding meta to parent.children, so getParent works while traversal
    // from the parent does not reach it.
    meta.myParent = parent;
  }

  @SuppressWarnings("unchecked")
  public static <T extends BasicElement> BasicMetaObject<T>[] toArray(@NotNull Collection<BasicMetaObject<T>> c) {
    // An empty collection returns the shared EMPTY_ARRAY itself; otherwise a new array of the same
    // element type is filled.
    return (BasicMetaObject<T>[])c.toArray(EMPTY_ARRAY);
  }
}
