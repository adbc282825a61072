// Stand-in for the data grid plug-in's ModelIndex: the index of a row or a column in a grid's model.
package com.intellij.database.datagrid;

public final class ModelIndex<S> {
  private final int myValue;

  private ModelIndex(int value) {
    myValue = value;
  }

  public static <S> ModelIndex<S> forColumn(GridModel<?, S> model, int index) {
    return new ModelIndex<>(index);
  }

  public int asInteger() {
    return myValue;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ModelIndex<?> i && i.myValue == myValue;
  }

  @Override
  public int hashCode() {
    return myValue;
  }

  @Override
  public String toString() {
    return String.valueOf(myValue);
  }
}
