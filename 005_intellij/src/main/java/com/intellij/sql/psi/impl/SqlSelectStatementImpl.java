/*
 * Backs a SELECT statement in the SQL tree. It offers lookups of its query, result-set and
 * updatability children and adds name-resolution behaviour. Ordinary declaration processing runs
 * the base logic first. It then may hand off to a table-and-view kind filter when a lookup arrives
 * from inside the statement at a place that forbids global table resolution. Extra declarations
 * come from INTO-new-table clauses reachable through the statement and its result set expressions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ModelConsts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlUpdatabilityClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectStatementImpl extends SqlCompositeElementImpl implements SqlSelectStatement, SqlExtraDeclarationsProvider {
  public SqlSelectStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectStatement(this);
  }

  @Override
  public SqlQueryExpression getQueryExpression() {
    // findChildByClass returns the first direct child of that class or null; the two accessors
    // below work the same way.
    return findChildByClass(SqlQueryExpression.class);
  }

  @Override
  public @Nullable SqlResultSetExpression getResultSetExpression() {
    return findChildByClass(SqlResultSetExpression.class);
  }

  @Override
  public SqlUpdatabilityClause getUpdatabilityClause() {
    return findChildByClass(SqlUpdatabilityClause.class);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // A false from the base logic means the processor wants no more declarations, so it is passed
    // straight up.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;

    // Applies only when the lookup comes up from an element whose context is this statement and
    // the place forbids global tables. The answer then comes from ignoreKinds with the table and
    // view kinds.
    if (lastParent != null && lastParent.getContext() == this && SqlImplUtil.forbidGlobalTablesResolve(place)) {
      return SqlImplUtil.ignoreKinds(processor, ModelConsts.TABLE_OR_VIEW_KINDS);
    }

    return true;
  }

  @Override
  public boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // collect INTO-new-table clauses, descending only through this statement and its result set expressions
    JBIterable<SqlSelectIntoNewTableClauseImpl> newTableClauses = JBTreeTraverser.<PsiElement>from(SqlImplUtil::childrenIt).withRoot(this)
      .expandAndSkip(e -> e instanceof SqlResultSetExpression || e == this)
      .filter(SqlSelectIntoNewTableClauseImpl.class);

    // Other nodes are yielded without being entered, so an INTO clause nested in any other kind of
    // child is never reached. Clauses are offered in tree order, and the first false ends the
    // lookup.
    for (SqlSelectIntoNewTableClauseImpl newTableClause : newTableClauses) {
      if (!newTableClause.processDeclarations(processor, state, lastParent, place)) return false;
    }
    return true;
  }
}
