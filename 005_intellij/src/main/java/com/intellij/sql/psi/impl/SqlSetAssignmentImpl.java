/*
 * PSI of one assignment that finds its two sides by position: the target is the first expression
 * child, and the value is the next expression after it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * {@code target = value} of a SET clause.
 */
public class SqlSetAssignmentImpl extends SqlCompositeElementImpl implements SqlSetAssignment {
  public SqlSetAssignmentImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSetAssignment(this);
  }

  @Override
  public SqlExpression getLValue() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public SqlExpression getRValue() {
    SqlExpression target = getLValue();
    // Tokens such as = between the sides are skipped by the sibling search; the result is null
    // when there is no target, and also when nothing follows it.
    return target == null ? null : PsiTreeUtil.getNextSiblingOfType(target, SqlExpression.class);
  }
}
