package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDeclareConditionHandlerStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * DECLARE ... HANDLER FOR a condition.
 */
public class SqlDeclareConditionHandlerStatementImpl extends SqlDeclareStatementImpl implements SqlDeclareConditionHandlerStatement {
  public SqlDeclareConditionHandlerStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDeclareConditionHandlerStatement(this);
  }
}
