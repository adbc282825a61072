/*
 * Provides meta properties whose values resolve to other model elements. The inherited defOrDesc
 * slot carries the reference descriptor: the bind overloads store either a BasicMetaReferenceDesc
 * or a RawMetaReferenceDesc, replacing any earlier one, and the getters read it back with a cast.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @param <S> the host type
 * @param <T> the target type
 * @param <V> the property type
 */
public class BasicResolvableMetaProperty<S extends BasicElement, T extends BasicElement, V>
  extends BasicMetaProperty<S, V>
{
  protected BasicResolvableMetaProperty(BasicMetaPropertyId<V> id, Object desc, Function<S, V> getter, PairConsumer<S, V> setter, int flags) {
    // The descriptor is passed last to the superclass constructor, so the argument order differs
    // from this constructor's.
    super(id, getter, setter, flags, desc);
  }

  @NotNull
  public BasicMetaReferenceDesc<S, T> getReferenceDesc() {
    return (BasicMetaReferenceDesc<S, T>)defOrDesc;
  }

  @Nullable
  public RawMetaReferenceDesc<S, T> getRawReferenceDesc() {
    // Returns null whenever the slot holds anything other than a RawMetaReferenceDesc, including
    // nothing at all.
    return ObjectUtils.tryCast(defOrDesc, RawMetaReferenceDesc.class);
  }

  public void bind(@NotNull BasicMetaReferenceDesc<S, T> desc) {
    defOrDesc = desc;
  }

  public void bind(@NotNull RawMetaReferenceDesc<S, T> desc) {
    defOrDesc = desc;
  }
}
