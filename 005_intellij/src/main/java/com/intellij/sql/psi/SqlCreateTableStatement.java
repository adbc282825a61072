package com.intellij.sql.psi;

import com.intellij.database.model.DasColumn;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A create table statement.
 */
public interface SqlCreateTableStatement extends SqlCreateStatement, SqlDefinition {
  SqlExpression getQueryExpression();
  @NotNull List<SqlColumnDefinition> getDeclaredColumns();
  @NotNull List<SqlTableKeyDefinition> getDeclaredKeys();
  @NotNull List<SqlForeignKeyDefinition> getDeclaredForeignKeys();
  @NotNull List<SqlIndexDefinition> getDeclaredIndices();
  boolean isSystem();
  boolean isTemporary();
  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c);
}
