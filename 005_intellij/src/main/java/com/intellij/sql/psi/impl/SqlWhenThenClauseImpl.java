/*
 * Joins a WHEN clause and its THEN clause into one CASE branch; both are looked up among the
 * children, so either may be null.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.SqlWhenThenClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A WHEN ... THEN ... branch of a CASE: its WHEN and THEN clauses.
 */
public class SqlWhenThenClauseImpl extends SqlClauseImpl implements SqlWhenThenClause {
  public SqlWhenThenClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlWhenClause getWhenClause() {
    // Returns the first WHEN child, or null if it is missing.
    return findChildByClass(SqlWhenClause.class);
  }

  @Override
  public @Nullable SqlThenClause getThenClause() {
    // Returns the first THEN child, whose getBody yields the branch's value or statements.
    return findChildByClass(SqlThenClause.class);
  }
}
