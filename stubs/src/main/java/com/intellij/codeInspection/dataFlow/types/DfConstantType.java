// Stand-in for the platform data-flow engine's DfConstantType: the set of one constant value.
package com.intellij.codeInspection.dataFlow.types;

import java.util.Objects;

public abstract class DfConstantType<T> implements DfType {
  public static final DfType TOP = DfType.TOP;
  public static final DfType BOTTOM = DfType.BOTTOM;

  private final T myValue;

  protected DfConstantType(T value) { myValue = value; }

  public T getValue() { return myValue; }

  @Override
  public boolean isSuperType(DfType other) { return other == BOTTOM || equals(other); }

  @Override
  public DfType meet(DfType other) {
    if (other.isSuperType(this)) return this;
    return BOTTOM;
  }

  @Override
  public boolean equals(Object o) {
    return o == this || o != null && o.getClass() == getClass() && Objects.equals(myValue, ((DfConstantType<?>)o).myValue);
  }

  @Override
  public int hashCode() { return Objects.hashCode(myValue); }

  @Override
  public String toString() { return String.valueOf(myValue); }
}
