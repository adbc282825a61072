/*
 * Implements a REVOKE statement's target lookup and name resolution. getTargetContextExpression
 * finds the object named after ON in either of two tree shapes. processImplicitContextDeclarations
 * then uses that object as the qualifier for names written in the statement's reference lists.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlRevokeStatement;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlRevokeStatementImpl extends SqlCompositeElementImpl implements SqlRevokeStatement {
  public SqlRevokeStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRevokeStatement(this);
  }

  @Override
  public @Nullable SqlReferenceExpression getTargetContextExpression() {
    // In the first shape the privileges sit in a grant-list clause. The ON part is its first
    // SqlClause child, and the target is that clause's first reference expression; it is null if
    // either is missing.
    PsiElement grantList = findPsiChildByType(SqlCompositeElementTypes.SQL_GRANT_LIST_CLAUSE);
    if (grantList != null) {
      SqlClause onClause = PsiTreeUtil.getChildOfType(grantList, SqlClause.class);
      return onClause == null ? null : PsiTreeUtil.getChildOfType(onClause, SqlReferenceExpression.class);
    }
    // In the second shape ON is a direct child of the statement. The target is searched to the
    // right of ON through SqlImplUtil, with a filter on the TABLE keyword.
    PsiElement keyword = findPsiChildByType(SqlCommonKeywords.SQL_ON);
    if (keyword != null) {
      return SqlImplUtil.getSiblingToTheRightOfType(keyword, true, SqlImplUtil.byElementType(SqlCommonKeywords.SQL_TABLE), SqlReferenceExpression.class);
    }
    return null;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent,
                                                    PsiElement place) {
    SqlReferenceExpression contextExpression = getTargetContextExpression();
    // Names are resolved against the target when the lookup comes up through a reference list
    // directly. It also applies when the place's parent is a reference list and the path passes
    // through the grant-list clause. For example, a name inside a reference list in REVOKE ... ON
    // t is resolved as a member of t. Without a found target, the normal lookup applies.
    if ((lastParent instanceof SqlReferenceList
         || (place.getParent() instanceof SqlReferenceList
             && PsiUtilCore.getElementType(lastParent) == SqlCompositeElementTypes.SQL_GRANT_LIST_CLAUSE))
        && contextExpression != null) {
      return SqlImplUtil.processQualifier(contextExpression, processor, state, place);
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
