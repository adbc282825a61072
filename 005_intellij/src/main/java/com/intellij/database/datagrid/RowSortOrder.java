package com.intellij.database.datagrid;

/**
 * A sort key of rows: what is sorted by (a column, a column's name) and in which direction.
 */
public final class RowSortOrder<T> {
  public enum Type {
    ASC,
    DESC,
    UNSORTED
  }

  private final T myColumn;
  private final Type myType;

  private RowSortOrder(T column, Type type) {
    myColumn = column;
    myType = type;
  }

  public static <T> RowSortOrder<T> asc(T column) {
    return new RowSortOrder<>(column, Type.ASC);
  }

  public static <T> RowSortOrder<T> desc(T column) {
    return new RowSortOrder<>(column, Type.DESC);
  }
}
