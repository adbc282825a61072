/*
 * Describes a single-valued reference property of meta elements: the value is one BasicReference
 * that the supplied getter and setter read from and write to a source element, and resolution is
 * inherited from BasicResolvableMetaProperty. The static asRef picks this kind out of an arbitrary
 * property. The asId overloads match a reference by identity of its id. tryCastTarget narrows the
 * target type.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicMetaReference<S extends BasicElement, T extends BasicElement> extends BasicResolvableMetaProperty<S, T, BasicReference> {
  public BasicMetaReference(@NotNull BasicMetaReferenceId<T> id,
                            @NotNull Function<S, BasicReference> getter,
                            @NotNull PairConsumer<S, BasicReference> setter,
                            int flags) {
    // The public constructor passes a null description, while copy passes the inherited defOrDesc
    // field, so a copy carries whatever that field holds when copy is called.
    this(id, null, getter, setter, flags);
  }

  private BasicMetaReference(@NotNull BasicMetaReferenceId<T> link,
                             @Nullable Object desc,
                             @NotNull Function<S, BasicReference> getter,
                             @NotNull PairConsumer<S, BasicReference> setter,
                             int flags) {
    super(link, desc, getter, setter, flags);
  }

  @Override
  public BasicMetaReference<S, T> copy() {
    return new BasicMetaReference<>(getId(), defOrDesc, getter, setter, flags);
  }

  @Override
  public @NotNull BasicMetaReferenceId<T> getId() {
    return (BasicMetaReferenceId<T>)id;
  }

  public <U extends BasicElement> @Nullable BasicMetaReference<S, U> tryCastTarget(@NotNull Class<U> clazz) {
    // Unchecked cast that succeeds when the id's target class is U or a subclass of it; otherwise
    // null, so callers can test for a target type without an exception.
    return clazz.isAssignableFrom(getId().getTargetClass()) ? (BasicMetaReference<S, U>)this : null;
  }

  public static <S extends BasicElement> BasicMetaReference<S, ?> asRef(@NotNull BasicMetaProperty<S, ?> p) {
    return ObjectUtils.tryCast(p, BasicMetaReference.class);
  }

  @Override
  public @Nullable BasicReference getDefaultValue() {
    // A single reference has no default value, unlike the list variant, which defaults to an empty
    // list.
    return null;
  }

  public <U extends BasicElement> @Nullable BasicMetaReference<S, U> asId(@NotNull BasicMetaReferenceId<U> id) {
    // Ids are compared by identity, so an equal but distinct id object yields null; a matching id
    // still passes through the target class check.
    return this.id == id ? tryCastTarget(id.getTargetClass()) : null;
  }

  public static <S extends BasicElement, T extends BasicElement> @Nullable BasicMetaReference<S, T> asId(@NotNull BasicMetaField<S> field,
                                                                                                        @NotNull BasicMetaReferenceId<T> id) {
    // Unlike the instance asId, this compares only the ids and casts the field directly, with no
    // class or target type check.
    return field.getId() == id ? (BasicMetaReference<S, T>)field : null;
  }

}
