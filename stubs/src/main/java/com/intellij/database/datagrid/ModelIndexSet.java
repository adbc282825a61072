// Stand-in for the data grid plug-in's ModelIndexSet: several indices of rows or columns in a grid's model.
package com.intellij.database.datagrid;

import java.util.List;

public final class ModelIndexSet<S> {
  private final List<ModelIndex<S>> myIndices;

  public ModelIndexSet(List<ModelIndex<S>> indices) {
    myIndices = indices;
  }

  public Iterable<ModelIndex<S>> asIterable() {
    return myIndices;
  }

  public int size() {
    return myIndices.size();
  }
}
