/*
 * PSI node for a GRANT statement that finds the object a grant applies to and offers it as a
 * qualifying scope for names in the statement's reference list. getTargetContextExpression finds
 * that target reference, and processImplicitContextDeclarations gives it to the scope processor.
 * Lookups outside the reference list go to the superclass.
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
import com.intellij.sql.psi.SqlGrantStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlGrantStatementImpl extends SqlCompositeElementImpl implements SqlGrantStatement {
  public SqlGrantStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlGrantStatement(this);
  }

  @Override
  public @Nullable SqlReferenceExpression getTargetContextExpression() {
    // The target can sit in two tree shapes. When a grant list clause exists, the target is the
    // reference inside that clause's first clause child. Otherwise it is the reference found to
    // the right of a bare ON keyword.
    PsiElement list = findPsiChildByType(SqlCompositeElementTypes.SQL_GRANT_LIST_CLAUSE);
    if (list != null) {
      SqlClause on = PsiTreeUtil.getChildOfType(list, SqlClause.class);
      return on == null ? null : PsiTreeUtil.getChildOfType(on, SqlReferenceExpression.class);
    }
    PsiElement on = findPsiChildByType(SqlCommonKeywords.SQL_ON);
    if (on != null) {
      // The search runs rightward from ON for a reference expression, with the TABLE keyword's
      // element type handed to it as a condition.
      return SqlImplUtil.getSiblingToTheRightOfType(on, true, SqlImplUtil.byElementType(SqlCommonKeywords.SQL_TABLE),
                                                    SqlReferenceExpression.class);
    }
    return null;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression expression = getTargetContextExpression();
    // && binds tighter than ||, so this reads: lastParent is a reference list, or place's parent
    // is a reference list and lastParent is the grant list clause; in both cases a target must
    // exist.
    if ((lastParent instanceof SqlReferenceList || place.getParent() instanceof SqlReferenceList
                                                   && PsiUtilCore.getElementType(lastParent) == SqlCompositeElementTypes.SQL_GRANT_LIST_CLAUSE)
        && expression != null) {

      // Names in the list are then resolved with the target reference as their qualifier instead
      // of through the ordinary scope.
      return SqlImplUtil.processQualifier(expression, processor, state, place);
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
