/*
 * Implements a cycle clause inside a WITH query, adding only visitor dispatch on top of the shared
 * clause behaviour.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithCycleClause;

import org.jetbrains.annotations.NotNull;

public class SqlWithCycleClauseImpl extends SqlClauseImpl implements SqlWithCycleClause {
  public SqlWithCycleClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * Routes the visitor to its dedicated cycle-clause callback.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlWithCycleClause(this);
  }
}
