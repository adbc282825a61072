/*
 * A view in a schema, also a GenericLikeTable, so it is accepted wherever a table-like object is.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModView;

import org.jetbrains.annotations.Nullable;

public interface GenericView extends BasicModView, GenericLikeTable {
  @Override
  @Nullable GenericSchema getParent();

  /**
   * The schema and the parent are the same object.
   */
  @Override
  default @Nullable GenericSchema getSchema() {
    return getParent();
  }
}
