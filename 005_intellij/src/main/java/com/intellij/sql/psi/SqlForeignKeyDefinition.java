package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;

import org.jetbrains.annotations.Nullable;

/**
 * A foreign key definition.
 */
public interface SqlForeignKeyDefinition extends SqlConstraintDefinition, DasForeignKey {
  ArrayFactory<SqlForeignKeyDefinition> ARRAY_FACTORY = SqlForeignKeyDefinition[]::new;

  String getRefTableName();
  String getRefTableSchema();
  String getRefTableCatalog();
  @Nullable DasTable getRefTable();

  @Nullable SqlReferenceExpression getRefTableReference();
}
