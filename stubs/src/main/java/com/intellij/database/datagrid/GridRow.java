// Stand-in for the data grid plug-in's GridRow: a row of a grid's result, its values by column index.
package com.intellij.database.datagrid;

public interface GridRow extends Iterable<Object> {
  /** The row's number in the result, from 1. */
  int getRowNum();

  /** The value in the column of that index (from 0). */
  Object getValue(int columnIndex);

  int getSize();

  /** Its values in column order. */
  @Override
  default java.util.Iterator<Object> iterator() {
    return java.util.stream.IntStream.range(0, getSize()).mapToObj(this::getValue).iterator();
  }
}
