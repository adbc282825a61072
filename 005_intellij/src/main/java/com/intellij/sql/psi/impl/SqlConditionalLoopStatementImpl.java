/*
 * Models a loop statement with a condition, taking that condition from the loop's first expression
 * child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlConditionalLoopStatement;
import com.intellij.sql.psi.SqlExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConditionalLoopStatementImpl extends SqlLoopStatementImpl implements SqlConditionalLoopStatement {
  public SqlConditionalLoopStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlExpression getCondition() {
    // If the loop has several expression children only the first is returned; with none the result
    // is null.
    return findChildByClass(SqlExpression.class);
  }
}
