package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A clause that changes the columns a query selects (EXCEPT, REPLACE, RENAME...).
 */
public interface SqlSelectModifierClause extends SqlClause {
  @NotNull SqlTableType adjustQueryType(@NotNull SqlTableType type);
}
