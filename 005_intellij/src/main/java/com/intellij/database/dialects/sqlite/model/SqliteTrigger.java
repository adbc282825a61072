/*
 * A trigger kept with its source text; its owner may be a table or a view, as SQLite allows
 * triggers on views.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;

import org.jetbrains.annotations.Nullable;

public interface SqliteTrigger extends BasicModTrigger, BasicModSourceAware, BasicMinorObject, SqliteModElement {
  @Override
  @Nullable SqliteTableOrView getParent();

  default @Nullable SqliteTableOrView getTableOrView() { return getParent(); }
}
