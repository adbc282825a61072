package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * A WHEN ... THEN ... branch of a CASE.
 */
public interface SqlWhenThenClause extends SqlClause {
  @Nullable SqlWhenClause getWhenClause();
  @Nullable SqlThenClause getThenClause();
}
