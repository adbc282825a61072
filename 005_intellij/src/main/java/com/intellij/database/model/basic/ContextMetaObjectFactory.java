package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolvableMetaProperty;
import com.intellij.database.model.meta.RawMetaReferenceDesc;
import com.intellij.openapi.util.Couple;
import com.intellij.util.Function;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Produces copies of shared {@link BasicMetaObject} hierarchies bound to a context meta object.
 * The children of a copy are rebound to the copy, and its reference descriptors are rebuilt
 * relative to the new context. Results are cached by the (context, meta object) pair.
 */
public final class ContextMetaObjectFactory {

  /**
   * The cache is keyed by the (context, meta object) pair and holds its values weakly, so a
   * contextual copy lives only while something else references it and is otherwise rebuilt on the
   * next request.
   */
  private static final ConcurrentMap<Couple<BasicMetaObject<?>>, BasicMetaObject<?>> ourFactory = CollectionFactory.createConcurrentWeakValueMap();

  /**
   * Contextualize specified meta object depending on specified meta object context.
   * If the meta object is already a child of the context, or the context is unbound, the meta object is returned as is.
   *
   * @param context meta object, which is the owning scope of requested one; {@code null} is not supported.
   * @param root    model meta object to resolve.
   * @return a {@link BasicMetaObject} structure, corresponding to specified context.
   */
  public static <E extends BasicElement> BasicMetaObject<E> getMetaObjectInContext(@NotNull BasicMetaObject<?> context,
                                                                                   BasicMetaObject<E> root) {
    return getMetaObjectInContext(context, root, true);
  }


  /**
   * @param bindRefs indicates, if top-level references must be bound to context
   */
  private static <E extends BasicElement> BasicMetaObject<E> getMetaObjectInContext(@NotNull BasicMetaObject<?> context,
                                                                                    BasicMetaObject<E> root,
                                                                                    boolean bindRefs) {
    // A meta object already parented by the context needs no copy, and an unbound context has no
    // concrete place to bind to, so both cases return the shared object itself.
    if (root.getParent() == context || isUnbound(context)) return root;
    // computeIfAbsent gives concurrent callers of the same pair one cached copy; bindRefs is taken
    // from the first caller that builds the entry.
    return (BasicMetaObject<E>)ourFactory.computeIfAbsent(Couple.of(context, root),
                                                          key -> createContextMetaObject(key.first, key.second, bindRefs));
  }

  @NotNull
  private static <T extends BasicElement> BasicMetaObject<T> createContextMetaObject(@NotNull BasicMetaObject<?> context,
                                                                                     @NotNull BasicMetaObject<T> meta,
                                                                                     boolean bindRefs) {
    // Clone first, then bind the copy to the context, then rebind its content; references are
    // resolved against parents, so the copy must have its parent before bindContent runs.
    BasicMetaObject<T> res = clone(meta);
    BasicMetaObject.bindVirtualRoot(res, context);
    bindContent(res, bindRefs);
    return res;
  }

  /**
   * Children of kind ROOT are shared and never copied; every other child is replaced in this
   * copy's own children array, which clone made separate from the source's.
   */
  private static <T extends BasicElement> void bindContent(@NotNull BasicMetaObject<T> meta, boolean useRefs) {
    BasicMetaObject<?>[] children = meta.children;
    // replace non-root children with copies bound to this meta object
    for (int i = 0; i < children.length; i++) {
      if (!isRoot(children[i])) {
        children[i] = getOrCreateContextMetaObject(meta, children[i]);
      }
    }
    // Only the top-level call passes true, so the whole copied subtree has its references rebound
    // in a single pass once all nested children exist.
    if (useRefs) {
      /* actualize reference targets.
       * As a node refs depends on relative nodes, such an actualization is performed
       * after all children have been rebound. */
      bindReferences(meta);
    }
  }

  private static <T extends BasicElement> void bindReferences(BasicMetaObject<T> meta) {
    // ROOT objects are shared, so neither they nor anything beneath them gets rebound.
    if (isRoot(meta)) return;
    for (BasicMetaProperty<T, ?> reference : meta.references) {
      bindContextReferenceDesc(meta, reference);
    }
    for (BasicMetaObject<?> child : meta.children) {
      bindReferences(child);
    }
  }

  @NotNull
  private static <T extends BasicElement> BasicMetaObject<?> getOrCreateContextMetaObject(BasicMetaObject<?> meta, BasicMetaObject<T> child) {
    // A child with a parent class but no parent object is a shared definition, so its copy goes
    // through the cache; any other child gets a fresh copy.
    BasicMetaObject<T> res = child.getParent() == null && child.getParentClass() != null
                             ? getMetaObjectInContext(meta, child, false)
                             : createContextMetaObject(meta, child, false);
    assert res.getParent() == meta;
    return res;
  }


  @NotNull
  private static <T extends BasicElement> BasicMetaObject<T> clone(@NotNull BasicMetaObject<T> meta) {
    checkRootModification(meta);
    // Properties are shared with the source, while references are copied one by one and the
    // children array is copied so rebinding leaves the source untouched.
    return new BasicMetaObject<>(meta.kind, meta.apiClass, meta.dataFactory, meta.dataDeserializer, meta.properties,
                                 mapInplace(meta.references.clone(), BasicMetaProperty::copy), meta.children.clone());
  }


  private static <T extends BasicElement> void checkRootModification(@NotNull BasicMetaObject<T> meta) {
    if (isRoot(meta)) {
      throw new AssertionError("forbidden");
    }
  }

  private static <T extends BasicElement> boolean isRoot(@NotNull BasicMetaObject<T> meta) {
    return meta.kind == ObjectKind.ROOT;
  }

  /**
   * Writes the mapped values back into the given array and returns that same array.
   */
  private static <T> T[] mapInplace(T[] array, Function<T, T> mapper) {
    for (int i = 0, length = array.length; i < length; i++) {
      array[i] = mapper.fun(array[i]);
    }
    return array;
  }

  private static <T extends BasicElement> void bindContextReferenceDesc(BasicMetaObject<T> res, BasicMetaProperty<T, ?> reference) {
    checkRootModification(res);
    // Only resolvable references can be rebound; any other reference kind is rejected.
    if (reference instanceof BasicResolvableMetaProperty) {
      bindContextReferenceDesc(res, (BasicResolvableMetaProperty<T, ?, ?>)reference);
    }
    else {
      throw new AssertionError("unexpected");
    }
  }

  private static <S extends BasicElement, T extends BasicElement> void bindContextReferenceDesc(BasicMetaObject<S> res,
                                                                                               BasicResolvableMetaProperty<S, T, ?> mr) {
    RawMetaReferenceDesc<S, T> rawDesc = mr.getRawReferenceDesc();
    // A raw descriptor is preferred when present; otherwise the already resolved descriptor is
    // rebuilt for this context.
    if (rawDesc != null) {
      mr.bind(createContextRefDesc(res, rawDesc));
    }
    else {
      mr.bind(createContextRefDesc(res, mr.getReferenceDesc()));
    }
  }

  /**
   * Creates a reference descriptor bound to the specified context.
   */
  public static <S extends BasicElement, T extends BasicElement> BasicMetaReferenceDesc<S, T> createContextRefDesc(BasicMetaObject<S> context,
                                                                                                                   BasicMetaReferenceDesc<S, T> desc) {
    BasicMetaObject<S> res = context;
    // With a base reference, targets are looked up among the base reference's own targets, and
    // that base is rebound first so those targets belong to this context.
    BasicMetaReference<S, ?> baseRef = getBaseRef(res, desc.getBaseRef());
    if (baseRef == null) {
      // Without a base reference, the scope is the nearest ancestor matching the descriptor's
      // scope, and targets are searched in that scope's subtree.
      BasicMetaObject<?> scope = getScope(res, RawMetaReferenceDesc.RawMetaObject.rawMeta(desc.getScope()));
      return new BasicMetaReferenceDesc<>(desc.valueClass, scope, getTargets(desc, scope), desc.isBackRef());
    }
    else {
      bindContextReferenceDesc(res, baseRef);
      return new BasicMetaReferenceDesc<>(desc.valueClass, baseRef, getTargets(desc, baseRef.getReferenceDesc().targets), desc.isBackRef());
    }
  }

  public static <S extends BasicElement, T extends BasicElement> BasicMetaReferenceDesc<S, T> createContextRefDesc(BasicMetaObject<S> context,
                                                                                                                   RawMetaReferenceDesc<S, T> desc) {
    BasicMetaObject<S> res = context;
    BasicMetaReference<S, ?> baseRef = getBaseRef(res, desc.getBaseRef());
    if (baseRef == null) {
      BasicMetaObject<?> scope = getScope(res, Objects.requireNonNull(desc.getScope()));
      return new BasicMetaReferenceDesc<>(desc.valueClass, scope, ContextMetaObjectFactory.<S, T>getTargets(JBIterable.of(desc.targets), scope), desc.isBackRef());
    }
    else {
      bindContextReferenceDesc(res, baseRef);
      return new BasicMetaReferenceDesc<>(desc.valueClass, baseRef, ContextMetaObjectFactory.<S, T>getTargets(JBIterable.of(desc.targets), baseRef.getReferenceDesc().targets), desc.isBackRef());
    }
  }

  private static <S extends BasicElement, T extends BasicElement> BasicMetaObject<? extends T>[] getTargets(BasicMetaReferenceDesc<S, T> desc,
                                                                                                            BasicMetaObject<?>... scopes) {
    JBIterable<RawMetaReferenceDesc.RawMetaObject<? extends T>> rawTargets = JBIterable.of(desc.targets).map(RawMetaReferenceDesc.RawMetaObject::rawMeta);
    return getTargets(rawTargets, scopes);
  }

  private static <S extends BasicElement, T extends BasicElement> BasicMetaObject<? extends T>[] getTargets(RawMetaReferenceDesc<S, T> desc,
                                                                                                            BasicMetaObject<?>... scopes) {
    JBIterable<RawMetaReferenceDesc.RawMetaObject<? extends T>> rawTargets = JBIterable.of(desc.targets);
    return getTargets(rawTargets, scopes);
  }

  private static <S extends BasicElement, T extends BasicElement> BasicMetaObject<? extends T>[] getTargets(JBIterable<RawMetaReferenceDesc.RawMetaObject<? extends T>> rawTargets,
                                                                                                            BasicMetaObject<?>... scopes) {
    // Walks the subtrees of the given scopes and keeps each node that matches a raw target, using
    // the first raw target that matches; unmatched nodes are dropped.
    return BasicMetaObject.toArray(BasicMetaUtils.metaTraverser().withRoots(scopes).traverse()
                                     .filterMap(scope -> rawTargets.filterMap(rt -> rt.matched(scope)).first())
                                     .toList());
  }

  @NotNull
  private static <S extends BasicElement, T extends BasicElement> BasicMetaObject<?> getScope(BasicMetaObject<S> meta,
                                                                                              RawMetaReferenceDesc.@NotNull RawMetaObject<?> rawScope) {
    BasicMetaObject<?> scope = meta;
    // Climbing stops at the first match or at a BasicRoot object, so the root becomes the scope
    // when no nearer ancestor matches.
    while (scope != null && rawScope.matched(scope) == null && !scope.kindOf(BasicRoot.class)) {
      scope = scope.getParent();
    }
    if (scope != null) {
      return scope;
    }
    throw new AssertionError("Unexpected scope");
  }

  private static boolean isScope(BasicMetaObject<?> scope, Class<?> scopeClass, ObjectKind scopeKind) {
    return scope.kindOf(scopeClass) || scope.kind == scopeKind;
  }

  /**
   * A meta object is unbound, if it or one of its ancestors has a parent class but no parent meta object,
   * i.e. it belongs to a shared definition and does not represent any particular context.
   */
  private static boolean isUnbound(@NotNull BasicMetaObject<?> context) {
    BasicMetaObject<?> parent = context.getParent();
    if (parent == null && context.getParentClass() != null) {
      return true;
    }
    // Checks the whole parent chain, so an object inside an unbound copy counts as unbound too.
    return parent != null && isUnbound(parent);
  }

  /**
   * Asserts, that specified meta object is bound to a context.
   * @param context meta-object to test
   */
  public static void assertBound(@NotNull BasicMetaObject<?> context) {
    if (isUnbound(context)) {
      throw new AssertionError("Unbound meta is not expected here");
    }
  }

  @Nullable
  private static <S extends BasicElement, T extends BasicElement> BasicMetaReference<S, ?> getBaseRef(BasicMetaObject<S> res, BasicMetaReference<S, ?> baseRef) {
    if (baseRef == null) return null;
    // The base reference is looked up by id on the contextual object, and an id that object lacks
    // is treated as an error.
    baseRef = res.getReference(baseRef.getId());
    if (baseRef != null) return baseRef;
    throw new AssertionError("unexpected");
  }

  /**
   * Wraps a shared {@link BasicMetaObject} and provides its copies bound to a requested context.
   *
   * @see ContextMetaObjectFactory
   */
  public static class BasicContextMetaObject<E extends BasicElement> {
    private final BasicMetaObject<E> myMeta;

    public BasicContextMetaObject(@NotNull BasicMetaObject<E> meta) {
      myMeta = meta;
    }

    public BasicContextMetaObject(@NotNull Class<? extends BasicElement> parentClass, @NotNull BasicMetaObject<E> meta) {
      this(meta);
      // Binding to a parent class with no parent object makes the wrapped meta object unbound, so
      // get always returns a context copy for it.
      BasicMetaObject.bindVirtualRoot(meta, parentClass);
    }

    @NotNull
    public BasicMetaObject<E> get(@NotNull BasicMetaObject<?> context) {
      return getMetaObjectInContext(context, myMeta);
    }

    /**
     * Returns a copy of the wrapped meta object with its children and references bound to the copy.
     */
    public BasicMetaObject<E> bind() {
      // Unlike get, this copy keeps the wrapped object's parent, since no context is bound, and it
      // is not cached.
      BasicMetaObject<E> res = ContextMetaObjectFactory.clone(myMeta);
      bindContent(res, true);
      return res;
    }

    /**
     * Provides access to the wrapped meta object as is, not bound to any context.
     * For a context-bound meta object use {@link #get(BasicMetaObject)}.
     */
    public BasicMetaObject<E> getInner() {
      return myMeta;
    }

    @Nullable
    public E tryCast(@Nullable BasicElement e) {
      return myMeta.tryCast(e);
    }
  }

}
