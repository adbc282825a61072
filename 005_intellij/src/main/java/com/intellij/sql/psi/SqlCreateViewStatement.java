/*
 * Describes a view by its column aliases and its columns, each with a symbol.
 */
package com.intellij.sql.psi;

import com.intellij.database.symbols.PsiColumnWithSymbol;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A create view statement.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement, SqlTableDefinition {
  /**
   * The array itself is never null.
   */
  SqlColumnAliasDefinition @NotNull [] getColumnAliases();

  @NotNull List<PsiColumnWithSymbol> getColumns();
}
