/*
 * Builds model metadata for elements that wrap an arbitrary delegate object of type D. Getters and
 * setters written against D are adapted to act on a WrapperElement by going through getDelegate,
 * then packed into BasicMetaProperty and BasicMetaReference descriptors. createObject joins those
 * descriptors with an ObjectKind and a factory, so each new element is a WrapperElementImpl
 * holding a freshly created delegate. The context-aware createObject merges plain and context
 * child metadata into one array before calling the plain overload. The other helpers create kinds
 * with a "wrapper." id prefix and unwrap a BasicElement to its delegate when that delegate has a
 * given class.
 */
package com.intellij.database.model.basic;

import com.intellij.DynamicBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.openapi.util.Factory;
import com.intellij.util.Function;
import com.intellij.util.PairConsumer;

import kotlin.reflect.KMutableProperty1;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public final class WrapperElementFactory {

  /**
   * The returned consumer asks the element for its delegate on every call, so after setDelegate a
   * write goes to the new delegate, not to the one present when the property was built.
   */
  public static <D, T> PairConsumer<WrapperElement<D>, T> adapt(final @Nullable PairConsumer<? super D, ? super T> setter) {
    // without a setter the property is read-only, writes are ignored
    return setter == null ? (o, data) -> {} : (o, data) -> setter.consume(o.getDelegate(), data);
  }

  /**
   * Reads from whatever delegate the element holds at call time. There is no null branch here,
   * unlike the setter overload, so a getter is required.
   */
  public static <D, T> @NotNull Function<WrapperElement<D>, T> adapt(final @NotNull Function<? super D, ? extends T> getter) {
    return new Function<>() {
      @Override
      public T fun(WrapperElement<D> o) {
        return getter.fun(o.getDelegate());
      }
    };
  }

  /**
   * Composes the two adapt overloads. Callers supply accessors for the plain delegate type D, and
   * the resulting property operates on WrapperElement<D>. The id, default and flags pass through
   * unchanged.
   */
  public static <D, T> @NotNull BasicMetaProperty<WrapperElement<D>, T> createProperty(final @NotNull BasicMetaPropertyId<T> id,
                                                                                       final T def,
                                                                                       final @NotNull Function<? super D, ? extends T> getter,
                                                                                       final @Nullable PairConsumer<? super D, ? super T> setter,
                                                                                       final int flags) {
    return new BasicMetaProperty<WrapperElement<D>, T>(id, def, adapt(getter), adapt(setter), flags);
  }

  @SuppressWarnings("unchecked")
  public static <D, T extends BasicElement> @NotNull BasicMetaReference<WrapperElement<D>, T> createReference(final @NotNull BasicMetaReferenceId<T> id,
                                                                                                              final @NotNull Function<? super D, ? extends BasicReference> getter,
                                                                                                              final @Nullable PairConsumer<? super D, ? super BasicReference> setter,
                                                                                                              final int flags) {
    // Same adaptation as createProperty, but the accessors carry a BasicReference and no default
    // value is passed.
    return new BasicMetaReference<WrapperElement<D>, T>(id, adapt(getter), adapt(setter), flags);
  }

  public static <D, T> @NotNull BasicMetaProperty<WrapperElement<D>, T> createProperty(final @NotNull BasicMetaPropertyId<T> id,
                                                                                       final T def,
                                                                                       final @NotNull KMutableProperty1<D, T> prop,
                                                                                       final int flags) {
    // prop::get and prop::set become the delegate accessors. Because the setter is never null, a
    // property built this way is always writable.
    return createProperty(id, def, prop::get, prop::set, flags);
  }

  public static <D, T extends BasicElement> @NotNull BasicMetaReference<WrapperElement<D>, T> createReference(final @NotNull BasicMetaReferenceId<T> id,
                                                                                                              final @NotNull KMutableProperty1<D, BasicReference> prop,
                                                                                                              final int flags) {
    // Reference form of the Kotlin-property overload; both accessors read and write the delegate's
    // BasicReference through prop.
    return createReference(id, prop::get, (o, t) -> prop.set(o, t), flags);
  }

  public static <D> @NotNull BasicMetaObject<WrapperElement<D>> createObject(final @NotNull ObjectKind kind,
                                                                             final @NotNull Factory<? extends D> fac,
                                                                             final @NotNull BasicMetaProperty<WrapperElement<D>, ?> @Nullable [] properties,
                                                                             final @NotNull BasicMetaProperty<WrapperElement<D>, ?> @Nullable [] references,
                                                                             final @NotNull BasicMetaObject<?> @Nullable [] children) {
    // The instantiation lambda calls fac.create() once per element, so every wrapper gets its own
    // new delegate. Property import is supplied as BasicModMixinElement::importProperties, because
    // WrapperElementImpl.importProperties throws UnsupportedOperationException.
    return new BasicMetaObject<WrapperElement<D>>(kind, WrapperElement.class, o -> new WrapperElementImpl<>(o, fac.create()),
                                                  BasicModMixinElement::importProperties,
                                               properties, references, children);
  }

  @SuppressWarnings("unchecked")
  public static <D> @NotNull ContextMetaObjectFactory.BasicContextMetaObject<WrapperElement<D>> createObject(final @NotNull ObjectKind kind,
                                                                                                             final @NotNull Class<? extends BasicElement> parentClass,
                                                                                                             final @NotNull Factory<? extends D> fac,
                                                                                                             final @NotNull BasicMetaProperty<WrapperElement<D>, ?> @Nullable [] properties,
                                                                                                             final @NotNull BasicMetaProperty<WrapperElement<D>, ?> @Nullable [] references,
                                                                                                             final @NotNull BasicMetaObject<?> @Nullable [] children,
                                                                                                             final @NotNull ContextMetaObjectFactory.BasicContextMetaObject<?> @Nullable [] ctxChildren) {
    // A null child array counts as empty. Example: 2 plain children and 3 context children give an
    // array of 5, with the plain ones at indexes 0 to 1 and the inner objects of the context ones
    // at 2 to 4.
    int cLen = children == null ? 0 : children.length;
    int ctxLen = ctxChildren == null ? 0 : ctxChildren.length;
    BasicMetaObject<?>[] allChildren = new BasicMetaObject[cLen + ctxLen];
    if (children != null) System.arraycopy(children, 0, allChildren, 0, cLen);
    for (int i = 0; i < ctxLen; ++i) {
      // Only the inner meta object of each context child goes into the merged array.
      allChildren[cLen + i] = ctxChildren[i].getInner();
    }
    // Pairs parentClass with the plain meta object built from the merged children.
    return new ContextMetaObjectFactory.BasicContextMetaObject<WrapperElement<D>>(parentClass,
      createObject(kind, fac, properties, references, allChildren));
  }

  /**
   * Both keys must exist in messages.DatabaseBundle, which WrapperKind.getBundle supplies when
   * labels are resolved.
   */
  public static @NotNull ObjectKind createKind(final @NotNull String id,
                                               final @NotNull @PropertyKey(resourceBundle = "messages.DatabaseBundle") String singularKey,
                                               final @NotNull @PropertyKey(resourceBundle = "messages.DatabaseBundle") String pluralKey) {
    return new WrapperKind(id, singularKey, pluralKey);
  }

  /**
   * Prefixes the caller's id, so an id of "x" becomes the kind id "wrapper.x".
   */
  private static class WrapperKind extends ObjectKind {
    WrapperKind(final @NotNull String id,
                final @NotNull String singularKey,
                final @NotNull String pluralKey) {
      super("wrapper." + id, -1, singularKey, pluralKey);
    }

    @Override
    public DynamicBundle getBundle() {
      return DatabaseBundle.INSTANCE;
    }
  }

  @Contract("null, _ -> null")
  public static @Nullable <D> WrapperElement<D> tryCastWrapper(final @Nullable BasicElement e, final @NotNull Class<D> clazz) {
    // Returns the element, typed as WrapperElement<D>, only when it is a wrapper whose current
    // delegate is an instance of clazz. A non-wrapper yields null, and so does a wrapper whose
    // delegate is null or belongs to another class, because isInstance(null) is false.
    if (e instanceof WrapperElement<?> w) {
      //noinspection unchecked
      WrapperElement<D> res = clazz.isInstance(w.getDelegate()) ? (WrapperElement<D>)w : null;
      return res;
    }
    return null;
  }

  @Contract("null -> null")
  public static @Nullable <D> D getDelegate(final @Nullable WrapperElement<D> e) {
    // A null element yields null instead of throwing.
    return e == null ? null : e.getDelegate();
  }

  @Contract("null, _ -> null")
  public static @Nullable <D> D getDelegate(final @Nullable BasicElement e, final Class<D> clazz) {
    // Combines the class check with unwrapping: returns the delegate only when e wraps an instance
    // of clazz, otherwise null.
    return getDelegate(tryCastWrapper(e, clazz));
  }
}
