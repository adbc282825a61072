package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * The root of an SQLite model: the attached schemas, and the collations, modules and functions of the connection.
 */
public interface SqliteRoot extends BasicModSingleDatabaseRoot, SqliteModElement {
  @Override
  @NotNull ModNamingFamily<? extends SqliteSchema> getSchemas();

  @NotNull ModNamingFamily<? extends SqliteCollation> getCollations();

  @NotNull ModNamingFamily<? extends SqliteModule> getModules();

  @NotNull ModNamingFamily<? extends SqliteRoutine> getRoutines();
}
