/*
 * A column of an SQLite table with four stored properties: an autoincrement flag, a column kind,
 * the conflict algorithm named OnNullConflict and a collation. The collation is kept as a
 * reference and exposed three ways: the raw reference, its resolution info and the resolved
 * collation.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteTableColumn extends BasicModTableColumn, SqliteModElement {
  /**
   * In SQLite, AUTOINCREMENT is allowed only on an INTEGER PRIMARY KEY column.
   */
  BasicMetaPropertyId<Boolean> AUTO_INCREMENT = BasicMetaPropertyId.create("AutoIncrement", PropertyConverter.T_BOOLEAN, "property.AutoIncrement.title");

  /**
   * Never null; stored through the shared column-kind converter.
   */
  BasicMetaPropertyId<ColumnKind> COLUMN_KIND = BasicMetaPropertyId.create("ColumnKind", PropertyConverter.T_COLUMN_KIND, "property.ColumnKind.title");

  /**
   * Uses the same enum converter as the constraint-level OnConflict property.
   */
  BasicMetaPropertyId<SqliteOnConflictAlgorithm> ON_NULL_CONFLICT = BasicMetaPropertyId.create("OnNullConflict", SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM, "property.OnNullConflict.title");

  BasicMetaReferenceId<SqliteCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", SqliteCollation.class, "property.Collation.title");

  boolean isAutoIncrement();

  void setAutoIncrement(boolean autoIncrement);

  @NotNull ColumnKind getColumnKind();

  void setColumnKind(@NotNull ColumnKind columnKind);

  /**
   * Null when no algorithm is set.
   */
  @Nullable SqliteOnConflictAlgorithm getOnNullConflict();

  void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm onNullConflict);

  @Nullable BasicReference getCollationRef();

  void setCollationRef(@Nullable BasicReference ref);

  @Nullable BasicReferenceInfo<? extends SqliteCollation> getCollationRefInfo();

  /**
   * Null when no collation is set.
   */
  @Nullable SqliteCollation getCollation();

  @Override
  @Nullable SqliteTable getParent();

  /**
   * The table is the parent, so a detached column gives null.
   */
  @Override
  default @Nullable SqliteTable getTable() { return getParent(); }
}
