package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A create view statement.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement, SqlTableDefinition {
  SqlColumnAliasDefinition @NotNull [] getColumnAliases();
}
