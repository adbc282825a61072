/*
 * Describes one typed field of an element type: its interned id, a getter and setter function, bit
 * flags, and a default value. get and set just call those functions, while tryCast and asId narrow
 * the value type after checking the value class and, for asId, the id instance.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.util.Function;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class BasicMetaProperty<E extends BasicElement, T> implements BasicMetaField<E> {
  public static final int ORDINARY_PROP = 0;
  public static final int INTERNAL_PROP = 1;
  /**
   * Flags are bits tested with &, so 3 marks a property both internal and abstract.
   */
  public static final int ABSTRACT_PROP = 2;

  public final BasicMetaPropertyId<T> id;
  public final Function<E, T> getter;
  public final PairConsumer<E, T> setter;
  public final int flags;

  /**
   * Holds the default value when built through the public constructor; the protected constructor
   * lets subclasses store another object here.
   */
  protected Object defOrDesc;

  public BasicMetaProperty(BasicMetaPropertyId<T> id,
                           T def,
                           Function<E, T> getter,
                           PairConsumer<E, T> setter,
                           int flags
  ) {
    // Same values as the protected constructor, only in a different order, with the default stored
    // in defOrDesc.
    this(id, getter, setter, flags, def);
  }

  protected BasicMetaProperty(BasicMetaPropertyId<T> id,
                              Function<E, T> getter,
                              PairConsumer<E, T> setter,
                              int flags,
                              Object defOrDesc) {
    this.id = id;
    this.defOrDesc = defOrDesc;
    this.getter = getter;
    this.setter = setter;
    this.flags = flags;
  }

  public BasicMetaProperty<E, T> copy() {
    // Shares id, getter, setter and flags with this one, and always yields a plain
    // BasicMetaProperty even when called on a subclass.
    return new BasicMetaProperty<>(id, getter, setter, flags, defOrDesc);
  }

  @Override
  @Contract(pure = true)
  public boolean isAbstract() {
    // Flags 2 or 3 give true, 0 or 1 give false.
    return (flags & ABSTRACT_PROP) != 0;
  }

  @Override
  @Contract(pure = true)
  public boolean isInternal() {
    return (flags & INTERNAL_PROP) != 0;
  }

  @Contract(pure = true)
  public T get(E obj) {
    return getter.fun(obj);
  }

  public void set(E obj, T val) {
    setter.consume(obj, val);
  }

  @Contract(pure = true)
  public <U> BasicMetaProperty<E, U> tryCast(@NotNull Class<U> clazz) {
    //noinspection unchecked
    return clazz.isAssignableFrom(id.getValueClass()) ? (BasicMetaProperty<E, U>)this : null;
  }

  @Contract(pure = true)
  public <U> BasicMetaProperty<E, U> asId(@NotNull BasicMetaPropertyId<U> id) {
    // Requires the very same interned id instance, then checks the value class.
    return this.id == id ? this.<U>tryCast(id.getValueClass()) : null;
  }

  @Override
  public String toString() {
    return id.toString();
  }

  @Override
  @NotNull
  public BasicMetaPropertyId<T> getId() {
    return id;
  }

  public T getDefaultValue() {
    // noinspection unchecked
    return (T)defOrDesc;
  }
}
