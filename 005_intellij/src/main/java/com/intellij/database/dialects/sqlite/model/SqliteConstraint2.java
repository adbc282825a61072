/*
 * Keys and checks share this contract: they can be toggled and carry an optional conflict
 * algorithm, stored as a property through SqlitePropertyConverter's enum type.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.Nullable;

/**
 * A key or check of an SQLite table, with its ON CONFLICT clause.
 */
public interface SqliteConstraint2 extends BasicModConstraint, BasicModToggleable, SqliteModElement {
  /**
   * Binds the OnConflict property to its enum converter, which reads and writes constant names;
   * the last argument is a title key.
   */
  BasicMetaPropertyId<SqliteOnConflictAlgorithm> ON_CONFLICT = BasicMetaPropertyId.create("OnConflict", SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM, "property.OnConflict.title");

  /**
   * Null when no algorithm is set.
   */
  @Nullable SqliteOnConflictAlgorithm getOnConflict();

  void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict);

  @Override
  @Nullable SqliteTable getParent();

  /**
   * The table is the parent, so a detached constraint gives null.
   */
  @Override
  default @Nullable SqliteTable getTable() { return getParent(); }
}
