/*
 * A column of a virtual table; getVirtualTable and getTable both return the parent, null when the
 * column is unattached.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

import org.jetbrains.annotations.Nullable;

public interface SqliteVirtualTableColumn extends BasicModTableOrViewColumn, SqliteModElement {
  @Override
  @Nullable SqliteVirtualTable getParent();

  default @Nullable SqliteVirtualTable getVirtualTable() { return getParent(); }

  @Override
  default @Nullable SqliteVirtualTable getTable() { return getParent(); }
}
