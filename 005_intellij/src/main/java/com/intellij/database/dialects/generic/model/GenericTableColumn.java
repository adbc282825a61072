/*
 * A column whose parent is a generic table.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableColumn;

import org.jetbrains.annotations.Nullable;

public interface GenericTableColumn extends BasicModTableColumn {
  @Override
  @Nullable GenericTable getParent();

  /**
   * Returns the parent as the table, so a detached column gives null.
   */
  @Override
  default @Nullable GenericTable getTable() {
    return getParent();
  }
}
