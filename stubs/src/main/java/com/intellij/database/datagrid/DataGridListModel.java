// Stand-in for the data grid's list model: a grid's rows kept in a list, their values compared by the function given.
package com.intellij.database.datagrid;

import java.util.function.BiFunction;

public class DataGridListModel {
  private final BiFunction<Object, Object, Boolean> myValuesEquals;

  public DataGridListModel(BiFunction<Object, Object, Boolean> valuesEquals) {
    myValuesEquals = valuesEquals;
  }
}
