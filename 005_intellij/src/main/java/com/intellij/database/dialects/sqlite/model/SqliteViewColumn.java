/*
 * A view column; getView and getTable both return the parent, so shared table code sees the view.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

import org.jetbrains.annotations.Nullable;

public interface SqliteViewColumn extends BasicModTableOrViewColumn, SqliteModElement {
  @Override
  @Nullable SqliteView getParent();

  default @Nullable SqliteView getView() { return getParent(); }

  @Override
  default @Nullable SqliteView getTable() { return getParent(); }
}
