/*
 * PSI clause that gives access to the type it inherits from, through its reference expression
 * child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypeInheritsClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeInheritsClauseImpl extends SqlClauseImpl implements SqlTypeInheritsClause {
  public SqlTypeInheritsClauseImpl(@NotNull IElementType elementType) { super(elementType); }

  @Override
  public @Nullable SqlReferenceExpression getTypeReference() {
    // Returns the first reference expression child, or null when the clause has none.
    return findChildByClass(SqlReferenceExpression.class);
  }
}
