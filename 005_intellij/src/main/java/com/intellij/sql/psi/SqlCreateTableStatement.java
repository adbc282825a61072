package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * A create table statement.
 */
public interface SqlCreateTableStatement extends SqlCreateStatement, SqlTableDefinition {
  @NotNull List<SqlColumnDefinition> getDeclaredColumns();
  @NotNull List<SqlTableKeyDefinition> getDeclaredKeys();
  @NotNull List<SqlForeignKeyDefinition> getDeclaredForeignKeys();
  @NotNull List<SqlIndexDefinition> getDeclaredIndices();
}
