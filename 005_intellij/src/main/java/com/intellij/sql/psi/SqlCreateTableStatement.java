/*
 * Exposes the parts of a CREATE TABLE as typed lists: column, key, foreign key and index
 * definitions, plus column symbols, column details and aliases.
 */
package com.intellij.sql.psi;

import com.intellij.database.symbols.PsiColumnWithSymbol;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A create table statement.
 */
public interface SqlCreateTableStatement extends SqlCreateStatement, SqlTableDefinition {
  /**
   * Never null, so a table with no columns gives an empty list.
   */
  @NotNull List<SqlColumnDefinition> getDeclaredColumns();
  @NotNull List<SqlTableKeyDefinition> getDeclaredKeys();
  @NotNull List<SqlForeignKeyDefinition> getDeclaredForeignKeys();
  @NotNull List<SqlIndexDefinition> getDeclaredIndices();

  @NotNull List<PsiColumnWithSymbol> getColumns();
  @NotNull List<SqlColumnDetailsClause> getColumnDetails();
  @NotNull SqlColumnAliasDefinition[] getColumnAliases();
}
