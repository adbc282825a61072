// Stand-in for the platform's BaseState: a settings bean whose properties are declared with delegates.
package com.intellij.openapi.components;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public abstract class BaseState {
  private int modificationCount;

  public int getModificationCount() { return modificationCount; }

  protected Prop<String> string() { return string(null); }
  protected Prop<String> string(String defaultValue) { return new Prop<>(defaultValue); }
  protected Prop<Boolean> property(boolean defaultValue) { return new Prop<>(defaultValue); }
  protected ReadWriteProperty<BaseState, Integer> property(int defaultValue) { return new Prop<>(defaultValue); }
  /** Backs the Kotlin {@code enum(default)} delegate (a Java method can't be named enum). */
  public <E extends Enum<E>> ReadWriteProperty<BaseState, E> enumProperty(E defaultValue) { return new Prop<>(defaultValue); }

  /** A stored property; also usable by hand, named with {@link #provideDelegate(Object, String)}. */
  public final class Prop<T> implements ReadWriteProperty<BaseState, T> {
    private T value;
    Prop(T value) { this.value = value; }
    @Override public T getValue(BaseState thisRef, KProperty<?> property) { return value; }
    @Override public void setValue(BaseState thisRef, KProperty<?> property, T value) { this.value = value; modificationCount++; }
    public Prop<T> provideDelegate(Object thisRef, String propertyName) { return this; }
    public T getValue(BaseState thisRef) { return value; }
    public void setValue(BaseState thisRef, T value) { this.value = value; modificationCount++; }
  }
}
