/*
 * A schema keeps tables, views and virtual tables in three separate name families.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * An attached SQLite database (main, temp or an attached file).
 */
public interface SqliteSchema extends BasicModSchema, BasicModNamedElement, SqliteModElement {
  @NotNull ModNamingFamily<? extends SqliteTable> getTables();

  @NotNull ModNamingFamily<? extends SqliteView> getViews();

  /**
   * A virtual table is not a SqliteTable, so it sits only here, never among getTables.
   */
  @NotNull ModNamingFamily<? extends SqliteVirtualTable> getVirtualTables();
}
