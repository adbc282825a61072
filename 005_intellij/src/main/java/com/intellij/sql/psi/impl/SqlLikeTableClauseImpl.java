/*
 * Resolves names for a SQL clause that borrows declarations from the tables or types it names.
 * processDeclarations resolves each reference from getTableReferences and passes the scope
 * processor to every resolved object that has its own scope, then goes on to the clause's implicit
 * context declarations. getTableReferences prefers a reference-list child and otherwise falls back
 * to a single table or type reference.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasScopeAware;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlLikeTableClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLikeTableClauseImpl extends SqlClauseImpl implements SqlLikeTableClause {
  public SqlLikeTableClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  /**
   * Referenced objects' declarations are offered only when the lookup starts outside this clause
   * (jumpedFrom null or not inside it); a lookup from inside the clause goes straight to the
   * implicit context declarations.
   */
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement jumpedFrom,
                                     @NotNull PsiElement place) {
    if (jumpedFrom == null || !PsiTreeUtil.isContextAncestor(this, jumpedFrom, false)) {
      for (SqlReferenceExpression ref : getTableReferences()) {
        PsiElement element = ref == null ? null : ref.resolve();
        // Unresolved references and targets without their own scope add nothing and are skipped.
        if (!(element instanceof DasScopeAware)) continue;
        // doPreventingRecursion returns null if this element is already being processed on the
        // current thread; the check below treats that null like true, so a cyclic reference moves
        // on to the next reference instead of ending the search.
        Boolean process = RecursionManager.doPreventingRecursion(element, true, () -> {
          return ((DasScopeAware)element).processDeclarations(processor, state, jumpedFrom, place);
        });
        // Only an explicit false from the delegated processing stops the walk and is passed back
        // to the caller.
        if (Boolean.FALSE.equals(process)) return false;
      }
    }

    return super.processImplicitContextDeclarations(processor, state, jumpedFrom, place);
  }

  @Override
  @Nullable
  public SqlReferenceExpression getTableReference() {
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }

  @NotNull
  @Override
  public List<SqlReferenceExpression> getTableReferences() {
    SqlReferenceList list = findChildByClass(SqlReferenceList.class);
    if (list != null) {
      return PsiTreeUtil.getChildrenOfTypeAsList(list, SqlReferenceExpression.class);
    }
    // Without a reference list there is at most one reference, a table reference or else a type
    // reference; createMaybeSingletonList turns a missing one into an empty list.
    ASTNode ex = findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (ex == null) ex = findChildByType(SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    return ContainerUtil.createMaybeSingletonList((SqlReferenceExpression)ex);
  }
}
