/*
 * Implements the PSI element for DROP statements. Its target is the first reference expression
 * found anywhere below the statement, and the target's kind gives the dropped object type. For
 * INDEX and RULE drops, a direct table reference child serves as context. When the target name
 * itself is being resolved, scope processing goes through that table reference through
 * SqlImplUtil.processQualifier instead of the default path.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDropStatementImpl extends SqlCompositeElementImpl implements SqlDropStatement {
  public SqlDropStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDropStatement(this);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getTargetExpression() {
    // The search covers all descendants, not only direct children, so the first reference in tree
    // order is taken.
    return PsiTreeUtil.findChildOfType(this, SqlReferenceExpression.class);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    ObjectKind type = getTargetType();

    // Only indexes and rules are named relative to a table, as in "DROP INDEX i ON t". For every
    // other kind, and for a null kind, there is no context.
    if (type == ObjectKind.INDEX || type == ObjectKind.RULE) {
      return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    else {
      return null;
    }
  }

  @Nullable
  public ObjectKind getTargetType() {
    SqlReferenceExpression target = getTargetExpression();

    return target == null ? null : target.getReferenceElementType().getTargetKind();
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlReferenceExpression contextExpression = getTargetContextExpression();

    // Only lookups that start from the target reference are redirected. Every other position, and
    // a drop with no table reference, falls through to the superclass.
    if (lastParent == getTargetExpression() && contextExpression != null) {
      return SqlImplUtil.processQualifier(contextExpression, processor, state, place);
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
