/*
 * Narrows an index's parent to GenericTable.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModIndex;

import org.jetbrains.annotations.Nullable;

public interface GenericIndex extends BasicModIndex {
  @Override
  @Nullable GenericTable getParent();

  /**
   * Returns the parent itself, so table and parent never differ and both may be null.
   */
  @Override
  default @Nullable GenericTable getTable() {
    return getParent();
  }
}
