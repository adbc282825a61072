/*
 * Statement node for a jump whose optional target label is its first reference-expression child;
 * getLabelReference returns null when the jump has no label.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlJumpStatement;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJumpStatementImpl extends SqlStatementImpl implements SqlJumpStatement {
  public SqlJumpStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Nullable
  public SqlReferenceExpression getLabelReference() {
    return findChildByClass(SqlReferenceExpression.class);
  }
}
