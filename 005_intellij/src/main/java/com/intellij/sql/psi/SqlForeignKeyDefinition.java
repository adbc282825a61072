/*
 * Extends a table key with the table it refers to, given as name, schema and catalog strings, and
 * as a model table and reference when those are known.
 */
package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;

import org.jetbrains.annotations.Nullable;

/**
 * A foreign key definition.
 */
public interface SqlForeignKeyDefinition extends SqlTableKeyDefinition, DasForeignKey {
  ArrayFactory<SqlForeignKeyDefinition> ARRAY_FACTORY = SqlForeignKeyDefinition[]::new;

  /** A foreign key is never its table's primary key. */
  @Override
  default boolean isPrimary() {
    // Fixed to false, so a foreign key never counts as primary, whatever columns it covers.
    return false;
  }

  String getRefTableName();
  String getRefTableSchema();
  String getRefTableCatalog();
  @Nullable DasTable getRefTable();

  @Nullable SqlReferenceExpression getRefTableReference();
}
