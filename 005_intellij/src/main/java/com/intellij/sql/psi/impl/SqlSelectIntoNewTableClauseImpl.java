/*
 * Represents a SELECT ... INTO clause that creates a new table, acting as a table definition whose
 * columns come from the enclosing query. The query expression is read from the stub when there is
 * one and otherwise from the parent element. calcColumns takes that query's table type, aliases it
 * when the into clause carries a reference list, and turns the result into column objects that
 * stay cached until any PSI modification. processDeclarations offers the table to lookups from
 * outside its statement but hides it from the statement's own contents.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectIntoNewTableClauseImpl extends SqlStubbedDefinitionImpl<SqlTableStub> implements SqlSelectIntoClause, SqlTableDefinition {
  public SqlSelectIntoNewTableClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlSelectIntoNewTableClauseImpl(SqlTableStub stub) {
    super(stub);
  }

  /**
   * Finds the into clause as a direct child of the query expression rather than using this, then
   * returns that clause's reference list; any missing step gives null.
   */
  @Nullable
  private SqlReferenceList getReferenceList() {
    SqlExpression expression = getQueryExpression();
    if (expression == null) return null;

    SqlSelectIntoNewTableClauseImpl intoClause = PsiTreeUtil.getChildOfType(expression, SqlSelectIntoNewTableClauseImpl.class);
    if (intoClause == null) return null;

    return PsiTreeUtil.getChildOfType(intoClause, SqlReferenceList.class);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectIntoClause(this);
  }

  public DasDataSource getDataSource() {
    return null;
  }

  @NotNull
  @Override
  public JBIterable<PsiObject> getDasChildren(@Nullable ObjectKind kind) {
    // A null or NONE kind is treated like a column request, so listing all children yields the
    // columns, while any other kind yields nothing.
    if (kind == ObjectKind.COLUMN || kind == null || kind == ObjectKind.NONE) return JBIterable.from(getColumns());
    return JBIterable.empty();
  }


  @NotNull
  public List<PsiColumnWithSymbol> getColumns() {
    // The cache is dropped whenever the PSI modification count changes, because the columns follow
    // the query's type.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      calcColumns(),
      PsiModificationTracker.MODIFICATION_COUNT
    ));
  }

  @NotNull
  private List<PsiColumnWithSymbol> calcColumns() {
    SqlExpression expression = getQueryExpression();
    // A missing query, or one whose type is not a table type, gives an empty column list.
    SqlTableType type = expression == null ? null : ObjectUtils.tryCast(expression.getDasType(), SqlTableType.class);
    if (type == null) return Collections.emptyList();

    SqlReferenceList list = getReferenceList();
    if (list != null) {
      // When a reference list is present, the type is aliased under this table's name, with those
      // references supplying the column names.
      type = type.alias(getName(), this, list.getReferenceList());
    }
    return SqlImplUtil.createColumnInfos(this, type);
  }

  @Override
  @Nullable
  public SqlExpression getQueryExpression() {
    SqlTableStub stub = getStub();
    // Without a stub, the parent must be a query expression; otherwise null is returned and no
    // columns are produced.
    if (stub != null) return stub.getQueryExpression();
    return ObjectUtils.tryCast(getParent(), SqlQueryExpression.class);
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    // The table counts as temporary only when a TEMPORARY keyword token is a direct child of this
    // clause.
    return findChildByType(SqlCommonKeywords.SQL_TEMPORARY) != null;
  }

  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
    return DasUtil.NO_ATTRS;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Places inside this clause's context, including the context itself, get nothing from here, so
    // the new table cannot resolve from within its own statement.
    if (PsiTreeUtil.isContextAncestor(getContext(), place, false)) return true;
    // Otherwise the table itself is offered first, and a false from the processor stops resolution
    // immediately.
    if (!processor.execute(this, state)) return false;
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
