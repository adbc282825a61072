package com.intellij.sql.psi;

import com.intellij.database.model.DasColumn;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A create view statement.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement, SqlDefinition {
  SqlColumnAliasDefinition @NotNull [] getColumnAliases();
  @Nullable SqlExpression getQueryExpression();
  boolean isSystem();
  boolean isTemporary();
  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo);
}
