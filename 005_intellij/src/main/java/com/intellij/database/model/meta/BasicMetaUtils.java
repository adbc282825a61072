/*
 * Static helpers over the metadata layer. Each element exposes a BasicMetaObject that describes
 * its kind, its position in a tree of meta objects and its properties. The helpers walk that meta
 * tree, copy property values between mutable elements (same meta object, or matching by name with
 * type conversion) and compute hash codes and equality from the non-abstract properties. They also
 * resolve stored references and rewrite them into portable name-based forms that can be compared
 * across models. Most public overloads fill in defaults, such as BasicResolveAssistant.DEFAULT,
 * and funnel into a single core method.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDataObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.references.BasicInlineObjectReference;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.model.properties.references.BasicParentReference;
import com.intellij.database.model.properties.references.BasicResolvedReference;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.remote.jdba.util.Function;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection unchecked
 */
public final class BasicMetaUtils {
  /**
   * Sorts meta objects by the presentation weight DbPresentationCore assigns to their kind,
   * passing 0 as the second argument.
   */
  public static final Comparator<BasicMetaObject<?>> PRESENTATION_COMPARATOR = Comparator.comparing(m -> DbPresentationCore.getWeight(m.kind, 0));

  /**
   * Returns the first direct child whose kind is the identical ObjectKind instance, or null when
   * obj is null or no child has that kind; the cast is unchecked, so the caller's T is not
   * verified.
   */
  @Nullable
  public static <T extends BasicElement> BasicMetaObject<T> findChild(@Nullable BasicMetaObject<?> obj, @NotNull ObjectKind kind) {
    if (obj == null) return null;
    for (BasicMetaObject<?> child : obj.children) {
      if (child.kind == kind) {
        return (BasicMetaObject<T>)child;
      }
    }
    return null;
  }

  /**
   * Like the kind-based overload, but returns the first direct child, in children order, that the
   * predicate accepts.
   */
  @Nullable
  public static BasicMetaObject<?> findChild(@Nullable BasicMetaObject<?> obj, @NotNull Predicate<BasicMetaObject<?>> p) {
    if (obj == null) return null;
    for (BasicMetaObject<?> child : obj.children) {
      if (p.test(child)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Walks the parent chain upward from child, so it costs one step per level; with strict false a
   * node counts as its own ancestor, with strict true the identical node is rejected first.
   */
  public static boolean isAncestor(@Nullable BasicMetaObject<?> ancestor, @Nullable BasicMetaObject<?> child, boolean strict) {
    if (ancestor == null || child == null) return false;
    if (strict && child == ancestor) return false;
    for (BasicMetaObject<?> tmp = child; tmp != null; tmp = tmp.getParent()) {
      if (tmp == ancestor) return true;
    }
    return false;
  }

  /**
   * from must really be a BasicModElement, because the cast throws ClassCastException otherwise;
   * returns true if any property or the source text was written with a different value.
   */
  public static boolean copyProperties(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources, boolean makePortable) {
    return copyPropertiesImpl((BasicModElement)from, to, withSources, makePortable);
  }

  /**
   * Both elements must share one meta object, but the assert checks this only when assertions are
   * enabled. Every non-abstract property is copied as-is and the sources last; changed accumulates
   * with |= so later copies still run after the first change.
   */
  private static <E extends BasicModElement> boolean copyPropertiesImpl(@NotNull E from,
                                                                        @NotNull E to,
                                                                        boolean withSources,
                                                                        boolean makePortable) {
    BasicMetaObject<E> meta = getMetaObject(to);
    BasicMetaObject<E> meta2 = getMetaObject(from);
    assert meta == meta2 : "Trying to copy " + from.getClass().getName() + " to " + to.getClass().getName();

    boolean changed = false;
    for (BasicMetaProperty<E, ?> p : meta.getAllProperties()) {
      if (p.isAbstract()) continue;
      changed |= copyProperty(from, to, p, makePortable);
    }
    changed |= copySources(from, to, withSources);
    return changed;
  }

  /**
   * Copies a stored reference between two elements with the same meta reference and discards the
   * changed flag.
   */
  private static <E extends BasicModElement> void copyStoredReference(@NotNull E from, @NotNull E to,
                                                                      BasicMetaReference<E, ?> r,
                                                                      boolean makePortable) {
    copyStoredReference(from, r, to, r, makePortable);
  }

  /**
   * Reads the raw stored reference, not the resolved target, and converts it to portable form only
   * when makePortable is set and the reference is non-null. Change is judged by comparing the
   * previous value with what the property holds after the set, using the property type's
   * hStrategy.
   */
  private static <E extends BasicModElement, E2 extends BasicModElement>
  boolean copyStoredReference(@NotNull E from, @NotNull BasicMetaReference<E, ?> r1,
                              @NotNull E2 to, @NotNull BasicMetaReference<E2, ?> r2,
                              boolean makePortable) {
    BasicReference ref = r1.get(from);
    BasicReference ref2 = ref == null || !makePortable ? ref : createPortableReference(from, r1.getReferenceDesc(), ref);
    BasicReference prev = r2.get(to);
    r2.set(to, ref2);
    return !r2.id.type.hStrategy.equals(prev, r2.get(to));
  }

  /**
   * Acts only on source-aware targets that have a model, and writes inside model.writeSources.
   * When withSources is false or from is not source-aware, the target's source text is cleared to
   * null. Returns true whenever a write happened, even if the text stays the same.
   */
  public static boolean copySources(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources) {
    if (to instanceof BasicModSourceAware) {
      BasicSourceAware o = withSources ? ObjectUtils.tryCast(from, BasicSourceAware.class) : null;
      BasicModModel model = ((BasicModMixinElement)to).getModel();
      if (model != null) {
        //noinspection ConstantConditions
        model.writeSources(() -> ((BasicModSourceAware)to).setSourceText(o == null ? null : o.getSourceText()));
        return true;
      }
    }
    return false;
  }

  /**
   * Public entry point that copies with no id filter; from must be a BasicModElement for the cast.
   */
  public static void copyMatchedProperties(@NotNull BasicElement from,
                                           @NotNull BasicModElement to,
                                           boolean resetOther,
                                           boolean withSources,
                                           boolean makePortable) {
    copyMatchedPropertiesImpl((BasicModElement)from, to, resetOther, withSources, makePortable, null);
  }

  /**
   * Runs two passes over the target's properties: abstract ones first, then concrete ones, each
   * limited by the optional id filter. SOURCE_TEXT is left out of the abstract pass because
   * copySourceText handles it at the end, according to withSources and resetOther.
   */
  public static <E extends BasicModElement, E2 extends BasicModElement>
  void copyMatchedPropertiesImpl(@NotNull E from,
                                 @NotNull E2 to,
                                 boolean resetOther,
                                 boolean withSources,
                                 boolean makePortable,
                                 @Nullable Condition<BasicMetaId> filter) {
    copyMatchedPropertiesImpl2(from, to, resetOther, makePortable,
                               f -> f.isAbstract() &&
                                    f.getId() != BasicModSourceAware.SOURCE_TEXT &&
                                    (filter == null || filter.value(f.getId()))
    );
    copyMatchedPropertiesImpl2(from, to, resetOther, makePortable,
                               f -> !f.isAbstract() &&
                                    (filter == null || filter.value(f.getId())));
    copySourceText(from, to, withSources, resetOther);
  }

  /**
   * Iterates the target's meta properties, not the source's, so properties that only the source
   * has are ignored.
   */
  private static <E extends BasicModElement, E2 extends BasicModElement>
  void copyMatchedPropertiesImpl2(@NotNull E from, @NotNull E2 to, boolean resetOther, boolean makePortable,
                                  @Nullable Condition<BasicMetaField<E2>> filter) {
    BasicMetaObject<E2> toMeta = getMetaObject(to);
    for (BasicMetaProperty<E2, ?> property : toMeta.getAllProperties()) {
      // DBMS is never copied here
      if (property.id != BasicModRoot.DBMS && (filter == null || filter.value(property))) {
        copyMatchedProperty(from, to, property, resetOther, makePortable);
      }
    }
  }

  /**
   * Unlike copySources, this sets the text directly without model.writeSources. Source text is
   * copied when withSources is set and from has one; otherwise it is cleared only when resetOther
   * is set, and left untouched in every other case.
   */
  public static void copySourceText(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources, boolean resetOther) {
    BasicSourceAware fromSourceAware = ObjectUtils.tryCast(from, BasicSourceAware.class);
    BasicModSourceAware toSourceAware = ObjectUtils.tryCast(to, BasicModSourceAware.class);
    if (toSourceAware == null) return;
    if (withSources && fromSourceAware != null) {
      toSourceAware.setSourceText(fromSourceAware.getSourceText());
    }
    else if (resetOther) {
      toSourceAware.setSourceText(null);
    }
  }

  /**
   * Looks up a same-named, compatible property in the source's meta. Both YES and NO from
   * copyProperty count as copied; only UNSURE, meaning no match or no converter, falls back to the
   * default. Example: if the source has no property named like p2, p1 is null, and with resetOther
   * the target gets p2's default value.
   */
  private static <E extends BasicModElement, E2 extends BasicModElement, T> void copyMatchedProperty(
    @NotNull E from, @NotNull E2 to, @NotNull BasicMetaProperty<E2, T> p2,
    boolean resetOther, boolean makePortable) {
    BasicMetaProperty<E, ?> p1 = findMatchingProperty(getMetaObject(from).getAllProperties(), p2);
    boolean copied = false;
    if (p1 != null) {
      copied = copyProperty(from, p1, to, p2, makePortable) != ThreeState.UNSURE;
    }
    if (!copied && resetOther) {
      p2.set(to, p2.getDefaultValue());
    }
  }

  /**
   * Linear scan that returns the first property whose id name equals name exactly, with case
   * significant, or null.
   */
  @Nullable
  public static <E extends BasicElement> BasicMetaProperty<E, ?> findProperty(Iterable<BasicMetaProperty<E, ?>> properties, String name) {
    for (BasicMetaProperty<E, ?> property : properties) {
      if (property.id.name.equals(name)) {
        return property;
      }
    }
    return null;
  }

  /**
   * A match needs the same name and the same value class, and either both or neither must be
   * references. For two references, both first target kinds must be the same when both target
   * arrays are non-empty; an empty targets array on either side accepts any kind.
   */
  private static <E extends BasicModElement, T>
  BasicMetaProperty<E, ?> findMatchingProperty(Iterable<BasicMetaProperty<E, ?>> properties, BasicMetaProperty<?, T> p) {
    BasicMetaProperty<E, ?> res = findProperty(properties, p.id.name);
    if (res != null && !res.id.getValueClass().equals(p.id.getValueClass())) {
      // don't match different value types
      res = null;
    }
    else {
      BasicMetaReferenceDesc<?, ?> desc1 = p instanceof BasicMetaReference ? ((BasicMetaReference<?, ?>)p).getReferenceDesc() : null;
      BasicMetaReferenceDesc<?, ?> desc2 = res instanceof BasicMetaReference ? ((BasicMetaReference<?, ?>)res).getReferenceDesc() : null;
      if ((desc1 == null) != (desc2 == null)) {
        // don't match refs with non-refs
        res = null;
      }
      else if (desc1 != null && desc2 != null) {
        boolean differentTargets = desc2.targets.length > 0 && desc1.targets.length > 0 && desc2.targets[0].kind != desc1.targets[0].kind;
        if (differentTargets) {
          // don't match different target types
          res = null;
        }
      }
    }
    return res;
  }

  /**
   * Copies one property between elements of the same meta, with no converter; returns true only
   * for YES, meaning the stored value changed.
   */
  public static <E extends BasicModElement, T> boolean copyProperty(@NotNull E from,
                                                                    @NotNull E to,
                                                                    @NotNull BasicMetaProperty<E, T> prop,
                                                                    boolean makePortable) {
    return copyPropertyInner(from, prop, to, prop, null, makePortable) == ThreeState.YES;
  }

  /**
   * Returns UNSURE when only one side is a reference, since a reference cannot be copied into a
   * plain value or the reverse. References are copied as stored references. Plain values go
   * through the converter, or an unchecked cast when it is null, and the result is YES when the
   * value now stored differs from the previous one under hStrategy, otherwise NO.
   */
  private static <E extends BasicModElement, E2 extends BasicModElement, T, U>
  ThreeState copyPropertyInner(@NotNull E from, @NotNull BasicMetaProperty<E, T> p1,
                               @NotNull E2 to, @NotNull BasicMetaProperty<E2, U> p2,
                               @Nullable Function<T, U> converter, boolean makePortable) {
    BasicMetaReference<E, ?> r1 = p1 instanceof BasicMetaReference ? (BasicMetaReference<E, ?>)p1 : null;
    BasicMetaReference<E2, ?> r2 = p2 instanceof BasicMetaReference ? (BasicMetaReference<E2, ?>)p2 : null;
    if ((r1 == null) != (r2 == null)) return ThreeState.UNSURE;
    if (r1 != null && r2 != null) {
      return ThreeState.fromBoolean(copyStoredReference(from, r1, to, r2, makePortable));
    }
    T val = p1.get(from);
    U newVal = converter == null ? (U)val : converter.apply(val);
    U prev = p2.get(to);
    p2.set(to, newVal);
    return ThreeState.fromBoolean(!p2.id.type.hStrategy.equals(prev, p2.get(to)));
  }

  /**
   * Identical types need no converter. For differing types with no converter, the result is
   * UNSURE, which copyMatchedProperty treats as unmatched.
   */
  private static <E extends BasicModElement, E2 extends BasicModElement, T, U>
  ThreeState copyProperty(@NotNull E from,
                          @NotNull BasicMetaProperty<E, T> p1,
                          @NotNull E2 to,
                          @NotNull BasicMetaProperty<E2, U> p2,
                          boolean makePortable) {
    Function<T, U> cvt = null;
    if (p1.id.type != p2.id.type) {
      cvt = getConverter(p1.id.type, p2.id.type);
      if (cvt == null) {
        return ThreeState.UNSURE;
      }
    }
    return copyPropertyInner(from, p1, to, p2, cvt, makePortable);
  }

  /**
   * Supports identity, any type to String through toString, and number to number through the
   * target's importer. Example: the source number 42 becomes the text "42", which the target
   * importer parses. A null number throws in toString, and that, like any importer failure, is
   * caught and yields null. Other type pairs return null.
   */
  private static <U, T> Function<T, U> getConverter(BasicMetaType<T> from, BasicMetaType<U> to) {
    if (from == to) {
      return x -> (U)x;
    }
    else if (String.class.isAssignableFrom(to.valueClass)) {
      return x -> x == null ? null : (U)x.toString();
    }
    else if (Number.class.isAssignableFrom(to.getBoxedValueClass()) &&
             Number.class.isAssignableFrom(from.getBoxedValueClass())) {
      return x -> {
        try {
          return to.importer.fun(x.toString());
        }
        catch (Throwable e) {
          return null;
        }
      };
    }
    return null;
  }

  /**
   * 0 is returned only for null, because hashCodeImpl maps a computed 0 to 1.
   */
  public static int hashCode(@Nullable BasicElement e) {
    if (e == null) return 0;
    return hashCodeImpl(e);
  }

  /**
   * Seeds the hash with the meta object's hash, then folds each non-abstract property as 31 * hash
   * + propertyHash in getAllProperties order. This uses the same properties and hStrategy as
   * equalsImpl, so equal elements get equal hashes.
   */
  private static <E extends BasicElement> int hashCodeImpl(@NotNull E e) {
    BasicMetaObject<E> meta = getMetaObject(e);
    int hash = meta.hashCode();
    for (BasicMetaProperty<E, ?> property : meta.getAllProperties()) {
      if (property.isAbstract()) continue;
      hash = 31 * hash + hashCode(property, e);
    }
    return hash == 0 ? 1 : hash;
  }

  /**
   * Hashes through the type's hStrategy so that the result agrees with the per-property equals.
   */
  public static <E extends BasicElement, V> int hashCode(BasicMetaProperty<E, V> property, @NotNull E e) {
    V v = property.get(e);
    return property.id.type.hStrategy.hashCode(v);
  }

  /**
   * The identity check is a shortcut. Elements with different meta objects are never equal, and
   * otherwise every non-abstract property must match.
   */
  public static boolean equals(@NotNull BasicElement e1, @NotNull BasicElement e2) {
    if (e1 == e2) return true;
    BasicMetaObject<?> meta1 = e1.getMetaObject();
    BasicMetaObject<?> meta2 = e2.getMetaObject();
    if (meta1 != meta2) return false;
    return equalsImpl(e1, e2);
  }

  private static <E extends BasicElement> boolean equalsImpl(@NotNull E e1, @NotNull E e2) {
    BasicMetaObject<E> meta = getMetaObject(e1);
    for (BasicMetaProperty<E, ?> property : meta.getAllProperties()) {
      if (property.isAbstract()) continue;
      if (!equals(property, e1, e2)) return false;
    }
    return true;
  }

  /**
   * Compares one property's values with the type's hStrategy rather than Object.equals.
   */
  public static <E extends BasicElement, V> boolean equals(@NotNull BasicMetaProperty<E, V> property, @NotNull E e1, @NotNull E e2) {
    V v1 = property.get(e1);
    V v2 = property.get(e2);
    return property.id.type.hStrategy.equals(v1, v2);
  }

    /**
     * Asks e for the family of meta's kind and returns it only when that family reports exactly
     * this meta object; otherwise, or when e is null, returns null.
     */
    @Nullable
  public static <F extends Family<T>, T extends BasicElement> F getFamily(@Nullable BasicElement e, BasicMetaObject<T> meta) {
    Family<? extends BasicElement> res = e == null ? null : e.familyOf(meta.kind);
    if (res != null && res.getMetaObject() == meta) {
        return (F)res;
    }
    return null;
  }

  /**
   * The raw local lets the element's meta object be returned as the caller's BasicMetaObject<T>
   * through an unchecked conversion.
   */
  @NotNull
  public static <T extends BasicElement> BasicMetaObject<T> getMetaObject(@NotNull T to) {
    BasicMetaObject metaObject = to.getMetaObject();
    return metaObject;
  }

  /**
   * Same unchecked narrowing as the element overload, applied to a family.
   */
  @NotNull
  public static <T extends BasicElement> BasicMetaObject<T> getMetaObject(@NotNull Family<T> to) {
    BasicMetaObject metaObject = to.getMetaObject();
    return metaObject;
  }

  /**
   * Rewrites every non-abstract property that asRef maps to a reference into its portable form, in
   * place on e.
   */
  public static void makePortable(@NotNull BasicElement e) {
    for (BasicMetaReference<BasicElement, ?> ref : getMetaObject(e).getAllProperties().filterMap(BasicMetaReference::asRef)) {
      if (ref.isAbstract()) continue;
      makeReferencePortable(e, ref);
    }
  }

  /**
   * Looks up the meta reference for refId on e's meta object and makes that single reference
   * portable.
   */
  public static void makeReferencePortable(@NotNull BasicElement e, @NotNull BasicMetaReferenceId<?> refId) {
    makeReferencePortable(e, getMetaObject(e).getReference(refId));
  }

  /**
   * Null references stay unset, and the property is written only when createPortableReference
   * returns a different instance, so an unresolvable or already cross-portable reference causes no
   * set.
   */
  public static <S extends BasicElement>
  void makeReferencePortable(@NotNull S e, @NotNull BasicMetaReference<S, ?> metaRef) {
    BasicReference ref = metaRef.get(e);
    if (ref == null) return;
    BasicReference portable = createPortableReference(e, metaRef.getReferenceDesc(), ref);
    if (ref != portable) {
      metaRef.set(e, portable);
    }
  }

  /**
   * Replaces each non-abstract reference that resolves with a BasicResolvedReference holding the
   * target; references that do not resolve are left as they are.
   */
  public static void makeResolved(@NotNull BasicElement e) {
    for (BasicMetaReference<BasicElement, ?> ref : getMetaObject(e).getAllProperties().filterMap(BasicMetaReference::asRef)) {
      if (ref.isAbstract()) continue;
      makeReferenceResolved(e, ref);
    }
  }

  public static <S extends BasicElement>
  void makeReferenceResolved(@NotNull S e, @NotNull BasicMetaReference<S, ?> metaRef) {
    BasicElement resolved = resolve(e, metaRef);
    if (resolved != null) {
      metaRef.set(e, new BasicResolvedReference(resolved));
    }
  }

  /**
   * Applies makeInlineReferenceMutable to every non-abstract reference property of e.
   */
  public static void makeInlinesMutable(@NotNull BasicElement e) {
    for (BasicMetaReference<BasicElement, ?> ref : getMetaObject(e).getAllProperties().filterMap(BasicMetaReference::asRef)) {
      if (ref.isAbstract()) continue;
      makeInlineReferenceMutable(e, ref);
    }
  }

  /**
   * Only inline object references are touched. Their data is cast to BasicDataObject, and when it
   * is frozen the reference is replaced by a mutable one built from that data; already mutable
   * data is kept.
   */
  public static <S extends BasicElement, T extends BasicElement>
  void makeInlineReferenceMutable(@NotNull S e, @NotNull BasicMetaReference<S, T> metaRef) {
    BasicReference ref = metaRef.get(e);
    if (ref instanceof BasicInlineObjectReference) {
      T data = ref.getInlineData(metaRef.getReferenceDesc());
      if (((BasicDataObject)data).isFrozen()) {
        metaRef.set(e, BasicInlineObjectReference.createMutable(data));
      }
    }
  }

  /**
   * Finds the meta reference for refId on e and resolves the reference stored there with the given
   * assistant; null when e is null or has no such reference.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement>
  T resolve(@Nullable S e, @NotNull BasicMetaReferenceId<T> refId, @NotNull BasicResolveAssistant assistant) {
    if (e == null) return null;
    BasicMetaReference<S, T> metaRef = refId.find(e);
    if (metaRef == null) return null;
    return resolve(e, metaRef.getReferenceDesc(), metaRef == null ? null : metaRef.get(e), assistant);
  }

  /**
   * Resolves an explicitly supplied reference instead of the stored one, against refId's meta
   * reference on e.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement>
  T resolve(@Nullable S e, @NotNull BasicMetaReferenceId<T> refId, @Nullable BasicReference ref) {
    if (ref == null || e == null) return null;
    return resolve(e, refId.find(e), ref);
  }

  /**
   * List form: resolves each supplied reference against refId's reference-list meta on e.
   */
  @NotNull
  public static <S extends BasicElement, T extends BasicElement>
  List<@Nullable T> resolve(@Nullable S e, @NotNull BasicMetaReferenceListId<T> refId, @NotNull List<BasicReference> ref) {
    if (ref == null || e == null) return null;
    return resolve(e, refId.find(e), ref);
  }

  /**
   * Resolves with the default assistant.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement>
  T resolve(@Nullable S e, @Nullable BasicMetaReference<S, T> metaRef, @Nullable BasicReference ref) {
    return resolve(e, metaRef, ref, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Returns null unless e, ref and metaRef are all present, then resolves through the reference
   * descriptor.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement>
  T resolve(@Nullable S e, @Nullable BasicMetaReference<S, T> metaRef, @Nullable BasicReference ref, @NotNull BasicResolveAssistant assistant) {
    return e != null && ref != null && metaRef != null ? resolve(e, metaRef.getReferenceDesc(), ref, assistant) : null;
  }

  /**
   * Descriptor-based overload with the default assistant.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement>
  T resolve(@Nullable S e, @NotNull BasicMetaReferenceDesc<S, T> desc, @Nullable BasicReference ref) {
    return resolve(e, desc, ref, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Core of every single-reference resolve overload: the reference object itself does the
   * resolving, given the source element, descriptor and assistant.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement>
  T resolve(@Nullable S e, @NotNull BasicMetaReferenceDesc<S, T> desc, @Nullable BasicReference ref, @NotNull BasicResolveAssistant assistant) {
    return e == null ? null : ref != null ? ref.resolve(e, desc, assistant) : null;
  }

  /**
   * When the descriptor has a base reference, resolution starts from the element that the base
   * reference resolves to, which may be null. Without one, it starts from source itself.
   */
  @Nullable
  public static <S extends BasicElement> BasicElement getResolveBase(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, ?> meta,
                                                                     @NotNull BasicResolveAssistant assistant) {
    BasicMetaReference<S, ?> ref = meta.getBaseRef();
    return ref == null ? source : resolve(source, ref.getReferenceDesc(), ref.get(source), assistant);
  }

  /**
   * List resolve with the default assistant.
   */
  @NotNull
  public static <S extends BasicElement, T extends BasicElement>
  List<@Nullable T> resolve(@Nullable S e, @Nullable BasicMetaReferenceList<S, T> metaRef, @NotNull List<BasicReference> ref) {
    return resolve(e, metaRef, ref, BasicResolveAssistant.DEFAULT);
  }

  /**
   * The result has the same size and order as ref, with null for entries that do not resolve. It
   * is an empty list when e or metaRef is null.
   */
  @NotNull
  public static <S extends BasicElement, T extends BasicElement>
  List<@Nullable T> resolve(@Nullable S e, @Nullable BasicMetaReferenceList<S, T> metaRef,
                            @NotNull List<BasicReference> ref, @NotNull BasicResolveAssistant assistant) {
    return e == null || metaRef == null
           ? (List<@Nullable T>)Collections.<T>emptyList()
           : ContainerUtil.map(ref, r -> resolve(e, metaRef.getReferenceDesc(), r, assistant));
  }

  /**
   * Resolves the list stored in metaRef on e.
   */
  @NotNull
  public static <S extends BasicElement, T extends BasicElement>
  List<@Nullable T> resolve(@Nullable S e, @Nullable BasicMetaReferenceList<S, T> metaRef, @NotNull BasicResolveAssistant assistant) {
    return e == null || metaRef == null ? (List<@Nullable T>)Collections.<T>emptyList() : resolve(e, metaRef, metaRef.get(e), assistant);
  }

  /**
   * Resolves the reference stored in metaRef on e with the default assistant.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement> T resolve(@Nullable S e, @Nullable BasicMetaReference<S, T> metaRef) {
    return resolve(e, metaRef, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Reads the stored reference from e and resolves it; null when e or metaRef is null.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement> T resolve(@Nullable S e,
                                                                           @Nullable BasicMetaReference<S, T> metaRef,
                                                                           @NotNull BasicResolveAssistant assistant) {
    return e == null || metaRef == null ? null : resolve(e, metaRef, metaRef.get(e), assistant);
  }

  /**
   * Works for both single references and reference lists; any other field yields null.
   */
  @Nullable
  public static <S extends BasicElement> BasicMetaReferenceDesc<S,?> getReferenceDesc(@Nullable BasicMetaField<S> field) {
    if (field instanceof BasicMetaReference) {
      return ((BasicMetaReference<S,?>)field).getReferenceDesc();
    }
    if (field instanceof BasicMetaReferenceList) {
      return ((BasicMetaReferenceList<S,?>)field).getReferenceDesc();
    }
    return null;
  }

  /**
   * Null refs give null. When e has no matching meta reference, ref is returned unchanged;
   * otherwise the reference simplifies itself relative to e and the descriptor.
   */
  @Nullable
  public static <S extends BasicElement, T extends BasicElement> BasicReference simplify(@Nullable S e,
                                                                                         @Nullable BasicMetaReferenceId<T> refId,
                                                                                         @Nullable BasicReference ref) {
    if (ref == null) return null;
    BasicMetaReference<S, T> metaRef = refId.find(e);
    return metaRef == null ? ref : ref.simplify(e, metaRef.getReferenceDesc(), BasicResolveAssistant.DEFAULT);
  }

  /**
   * Simplifies each entry and keeps null entries in place, so positions are preserved. The result
   * is copied into an ArrayList so that trimNulls can remove trailing nulls; e.g. [a, null, b,
   * null] becomes [a', null, b'].
   */
  @NotNull
  public static <S extends BasicElement, T extends BasicElement>
  List<BasicReference> simplify(@Nullable S e, @Nullable BasicMetaReferenceListId<T> refId,
                                @NotNull List<BasicReference> ref) {
    if (ref == null) return null;
    BasicMetaReferenceList<S, T> metaRef = refId.find(e);
    if (metaRef == null) return ref;
    List<BasicReference> res = new ArrayList<>(ContainerUtil.map(
      ref, r -> r == null ? null : r.simplify(e, metaRef.getReferenceDesc(), BasicResolveAssistant.DEFAULT)
    ));
    return trimNulls(res);
  }

  /**
   * Mutates and returns the same list, which must be modifiable. Only trailing nulls go, e.g. [x,
   * null, null] becomes [x], and an all-null list becomes empty.
   */
  public static List<BasicReference> trimNulls(List<BasicReference> res) {
    while (!res.isEmpty() && res.get(res.size() - 1) == null) {
      res.remove(res.size() - 1);
    }
    return res;
  }

  /**
   * Looks up the descriptor for refId on e's meta object and delegates.
   */
  @Contract("_,_,null,_->null;_,_,!null,_->!null")
  public static BasicReference createPortableReference(@NotNull BasicElement e,
                                                       @NotNull BasicMetaReferenceId<?> refId,
                                                       @Nullable BasicReference ref, @NotNull BasicResolveAssistant assistant) {
    return createPortableReference(e, getMetaObject(e).getReference(refId).getReferenceDesc(), ref, assistant);
  }

  /**
   * Delegates with the default assistant.
   */
  @Contract("_,_,null->null;_,_,!null->!null")
  public static BasicReference createPortableReference(@NotNull BasicElement e,
                                                       @NotNull BasicMetaReferenceId<?> refId,
                                                       @Nullable BasicReference ref) {
    return createPortableReference(e, refId, ref, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Descriptor-based overload with the default assistant.
   */
  @Contract("_,_,null->null;_,_,!null->!null")
  public static <S extends BasicElement>
  BasicReference createPortableReference(@NotNull S e, @NotNull BasicMetaReferenceDesc<S, ?> refDesc, @Nullable BasicReference ref) {
    return createPortableReference(e, refDesc, ref, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Null and already cross-portable references are returned as they are, and so is a reference
   * that cannot be resolved. Otherwise a new name-based reference is built from the resolved
   * target.
   */
  @Contract("_,_,null,_->null;_,_,!null,_->!null")
  public static <S extends BasicElement>
  BasicReference createPortableReference(@NotNull S e, @NotNull BasicMetaReferenceDesc<S, ?> refDesc,
                                         @Nullable BasicReference ref, @NotNull BasicResolveAssistant assistant) {
    if (ref == null || ref.isCrossPortable()) return ref;
    BasicElement resolved = ref.resolve(e, refDesc, assistant);
    if (resolved == null) return ref;
    return createPortableReference(e, resolved, refDesc, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Builds a portable reference to a known target with the default assistant.
   */
  @NotNull
  public static <T extends BasicElement>
  BasicReference createPortableReference(@NotNull BasicElement source, @NotNull T target, @NotNull BasicMetaReferenceId<T> refId) {
    return createPortableReference(source, target, refId, BasicResolveAssistant.DEFAULT);
  }

  /**
   * Finds the descriptor for refId on source's meta object and builds from it.
   */
  @NotNull
  public static <T extends BasicElement>
  BasicReference createPortableReference(@NotNull BasicElement source, @NotNull T target, @NotNull BasicMetaReferenceId<T> refId,
                                         @NotNull BasicResolveAssistant assistant) {
    return createPortableReference(source, target, getMetaObject(source).getReference(refId).getReferenceDesc(), assistant);
  }

  /**
   * Builds a name reference that carries the target's identity from BasicPaths. It records the
   * target kind only when the descriptor allows two or more distinct target kinds; with one kind
   * the name is enough and NONE is used. The second create argument is true when the name is empty
   * or not quoted. The reference is then qualified with parent names up to the scope and
   * simplified relative to source.
   */
  @NotNull
  public static <S extends BasicElement> BasicReference createPortableReference(@NotNull S source, @NotNull BasicElement target,
                                                                                @NotNull BasicMetaReferenceDesc<S, ?> refDesc,
                                                                                @NotNull BasicResolveAssistant assistant) {
    String identity = BasicPaths.getIdentity(target);
    Set<ObjectKind> kinds = ContainerUtil.map2Set(refDesc.targets, m -> m.kind);
    ObjectKind forcedKind = kinds.size() < 2 ? ObjectKind.NONE : target.getKind();
    BasicNameReference nameReference = BasicNameReference.create(target.getName(),
                                                                 target.getName().isEmpty() || !target.isQuoted(),
                                                                 false, forcedKind, identity);
    BasicMetaReference<S, ?> baseRef = refDesc.getBaseRef();
    BasicMetaObject<?> scope;
    if (baseRef == null) {
      scope = refDesc.getScope();
    }
    else {
      BasicMetaObject<?> tgtMeta = target.getMetaObject();
      // With a base reference, the scope is the first base target meta that is, non-strictly, an
      // ancestor of the target's meta according to the assistant.
      scope = ContainerUtil.find(baseRef.getReferenceDesc().targets, t -> assistant.isAncestor(t, tgtMeta, false));
    }
    BasicReference reference = qualifyReference(nameReference, target.getParent(), scope).simplify(source, refDesc,
                                                                                                   BasicResolveAssistant.DEFAULT);
    return reference;
  }

  /**
   * Wraps ref in parent references, one level per step, going outward until the parent is null or
   * its meta object is the scope. Example: target X under P under G, with G's meta as scope, gives
   * parent(P, name(X)). If the scope is never met, wrapping continues to the root.
   */
  @NotNull
  private static <S extends BasicElement> BasicReference qualifyReference(@NotNull BasicReference ref,
                                                                          @Nullable BasicElement parent,
                                                                          @NotNull BasicMetaObject<?> scope) {
    if (parent == null || parent.getMetaObject() == scope) {
      return ref;
    }
    BasicReference pRef = BasicParentReference.create(DasUtil.getName(parent), ref);
    return qualifyReference(pRef, parent.getParent(), scope);
  }

  /**
   * Two nulls are equivalent, and a single null is not. Directly equivalent references match. Two
   * cross-portable references that are not directly equivalent have no better form to compare, so
   * the result is false; otherwise their portable forms are compared.
   */
  public static <S extends BasicElement> boolean isEquivalent(@NotNull S s1, @NotNull S s2, @NotNull
    BasicMetaReferenceDesc<S, ?> refDesc, @Nullable BasicReference ref1, @Nullable BasicReference ref2) {
    if (ref1 == null || ref2 == null) return ref1 == ref2;
    if (isEquivalent(ref1, ref2)) return true;
    if (ref1.isCrossPortable() && ref2.isCrossPortable()) return false;
    BasicReference pPef1 = createPortableReference(s1, refDesc, ref1);
    BasicReference pPef2 = createPortableReference(s2, refDesc, ref2);
    return isEquivalent(pPef1, pPef2);
  }

  /**
   * Equivalence is checked in both directions, so it holds if either reference accepts the other.
   */
  public static boolean isEquivalent(@Nullable BasicReference ref1, @Nullable BasicReference ref2) {
    if (ref1 == null || ref2 == null) return ref1 == ref2;
    return ref1.isEquivalent(ref2) || ref2.isEquivalent(ref1);
  }

  /**
   * Looks up each side's descriptor from its own meta object by id, then compares with the
   * two-descriptor overload.
   */
  public static boolean isEquivalent(@Nullable BasicElement s1, @NotNull BasicMetaReferenceId<?> m1, @Nullable BasicReference ref1,
                                     @Nullable BasicElement s2, @NotNull BasicMetaReferenceId<?> m2, @Nullable BasicReference ref2) {
    return isEquivalent(s1, getMetaObject(s1).getReference(m1).getReferenceDesc(), ref1,
                        s2, getMetaObject(s2).getReference(m2).getReferenceDesc(), ref2);
  }

  /**
   * Like the single-descriptor form, but returns false if either source is null after the direct
   * check. Both portable forms are simplified relative to s1 and refDesc1 before comparison.
   */
  public static <S1 extends BasicElement, S2 extends BasicElement> boolean isEquivalent(@Nullable S1 s1,
                                                                                        @NotNull BasicMetaReferenceDesc<S1, ?> refDesc1, @Nullable BasicReference ref1,
                                                                                        @Nullable S2 s2,
                                                                                        @NotNull BasicMetaReferenceDesc<S2, ?> refDesc2, @Nullable BasicReference ref2) {
    if (ref1 == null || ref2 == null) return ref1 == ref2;
    if (isEquivalent(ref1, ref2)) return true;
    if (ref1.isCrossPortable() && ref2.isCrossPortable() || s1 == null || s2 == null) return false;
    BasicReference pPef1 = createPortableReference(s1, refDesc1, ref1).simplify(s1, refDesc1, BasicResolveAssistant.DEFAULT);
    BasicReference pPef2 = createPortableReference(s2, refDesc2, ref2).simplify(s1, refDesc1, BasicResolveAssistant.DEFAULT);
    return isEquivalent(pPef1, pPef2);
  }

  /**
   * Traverses meta objects downward through their children lists.
   */
  public static JBTreeTraverser<BasicMetaObject<?>> metaTraverser() {
    return JBTreeTraverser.of(m -> m.children);
  }


  /**
   * First lifts the deeper node by the depth difference, then steps both nodes up together until
   * they meet. Example: depths 3 and 1 lift n1 by 2. Returns null for null input or when no shared
   * node is found.
   */
  public static BasicMetaObject<?> commonAncestor(BasicMetaObject<?> n1, BasicMetaObject<?> n2) {
    if (n1 == null || n2 == null) return null;
    int d1 = getDepth(n1);
    int d2 = getDepth(n2);
    if (d1 < d2) {
      n2 = n2.getParent(d2 - d1);
    }
    else if (d2 < d1) {
      n1 = n1.getParent(d1 - d2);
    }
    while (n1 != null && n2 != null) {
      if (n1 == n2) return n1;
      n1 = n1.getParent();
      n2 = n2.getParent();
    }
    return null;
  }

  /**
   * Counts the steps to the top: a root gives 0 and null gives -1.
   */
  public static int getDepth(@Nullable BasicMetaObject<?> n1) {
    int depth = -1;
    while (n1 != null) {
      n1 = n1.getParent();
      depth++;
    }
    return depth;
  }

  /**
   * Primitive and numeric types return the raw value; every other type, references included,
   * returns its rendered string.
   */
  public static <E extends BasicElement, T> Object getPropertySimpleValue(@NotNull E element, @NotNull BasicMetaProperty<E, T> prop) {
    BasicMetaType<T> type = prop.getId().type;
    if (isSimpleType(type)) {
      return prop.get(element);
    }
    return getPropertyStringValue(element, prop);
  }

  /**
   * Simple means the value class is primitive or the type is a kind of Number.
   */
  public static <T> boolean isSimpleType(@NotNull BasicMetaType<T> type) {
    return type.valueClass.isPrimitive() || type.isKindOf(Number.class);
  }

  /**
   * Renders a given value. A reference shows its name, a reference list shows its names in
   * brackets joined by ", ", and any other value goes through the type's renderer; null stays
   * null.
   */
  public static <T> String getPropertyStringValue(@NotNull BasicMetaProperty<?, T> prop, T val) {
    if (prop instanceof BasicMetaReference) {
      return renderRefInfo((BasicReference)val);
    }
    if (prop instanceof BasicMetaReferenceList) {
      return "[" + StringUtil.join((List<BasicReference>)val, BasicMetaUtils::renderRefInfo, ", ") + "]";
    }
    return val == null ? null : prop.id.type.renderer.fun(val);
  }

  /**
   * Same rendering as the value-based overload, but reads from element. References are rendered
   * through BasicReferenceInfo built for the element.
   */
  public static <E extends BasicElement, T> String getPropertyStringValue(@NotNull E element, @NotNull BasicMetaProperty<E, T> prop) {
    if (prop instanceof BasicMetaReference) {
      return renderRefInfo(BasicReferenceInfo.create(element, (BasicMetaReference)prop));
    }
    if (prop instanceof BasicMetaReferenceList) {
      //noinspection unchecked
      return "[" + StringUtil.join((List<BasicReferenceInfo<?>>)BasicReferenceInfo.create(element, (BasicMetaReferenceList)prop),
                                   (BasicReferenceInfo<?> info) -> renderRefInfo(info), ", ") + "]";
    }
    T val = prop.get(element);
    return val == null ? null : prop.id.type.renderer.fun(val);
  }

  /**
   * Null info gives null, and an info without a name gives an empty string.
   */
  private static @Nullable String renderRefInfo(BasicReferenceInfo<?> info) {
    if (info == null) return null;
    String name = info.getName();
    return name == null ? "" : name;
  }

  /**
   * Null reference gives null, and a reference without a name gives an empty string.
   */
  public static @Nullable String renderRefInfo(BasicReference ref) {
    if (ref == null) return null;
    String name = ref.getName();
    return name == null ? "" : name;
  }
}
