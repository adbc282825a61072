/*
 * PSI element for a JDBC procedure call that exposes the function call it contains.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlFunctionCallExpression;

import org.jetbrains.annotations.NotNull;

public class JdbcProcedureCallImpl extends SqlCompositeElementImpl implements JdbcProcedureCall {
  public JdbcProcedureCallImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public SqlFunctionCallExpression getFunctionCallExpression() {
    // Returns the first direct child of that class, or null when there is none.
    return findChildByClass(SqlFunctionCallExpression.class);
  }
}
