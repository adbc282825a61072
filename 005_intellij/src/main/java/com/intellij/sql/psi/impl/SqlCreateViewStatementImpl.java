/*
 * Represents a CREATE VIEW statement that can be read from a stub or from the parsed tree. The
 * view's columns come from the table type of its AS query, renamed by any declared column aliases.
 * They are cached until the next PSI change. During resolution, places inside the query are
 * handled by ignoreTablesOrViewsIfNeeded. Places outside the query see the computed columns as
 * implicit declarations. getDasChildren exposes those columns together with any declared primary
 * keys.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class SqlCreateViewStatementImpl extends SqlStubbedDefinitionImpl<SqlTableStub> implements SqlCreateViewStatement {
  public SqlCreateViewStatementImpl(final @NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateViewStatementImpl(final SqlTableStub stub) {
    super(stub);
  }

  @Override
  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlCreateViewStatement(this);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return (SqlReferenceExpression)super.getNameElement();
  }

  /**
   * Always returns null, so no data source is reachable from the view element itself.
   */
  public DasDataSource getDataSource() {
    return null;
  }

  @Override
  public @NotNull JBIterable<PsiObject> getDasChildren(final @Nullable ObjectKind kind) {
    JBIterable<PsiObject> result = JBIterable.empty();
    // A null or NONE kind means every supported kind, and in that case columns are listed before
    // keys.
    final boolean all = kind == null || kind == ObjectKind.NONE;
    if (kind == ObjectKind.COLUMN || all) result = result.append(JBIterable.from(getColumns()));
    if (kind == ObjectKind.KEY || all) result = result.append(JBIterable.from(getDeclaredKeys()));
    return result;
  }

  private List<SqlTableKeyDefinition> getDeclaredKeys() {
    // Only primary key definitions count as declared keys; they are read from the stub when one
    // exists, else from the tree.
    final SqlTableKeyDefinition[] children = getStubOrPsiChildren(SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION, SqlTableKeyDefinition.ARRAY_FACTORY);
    return List.of(children);
  }

  @Override
  public SqlColumnAliasDefinition @NotNull [] getColumnAliases() {
    // With a stub the aliases come from stored children, so the AST is not loaded just to read
    // them.
    final SqlTableStub stub = getStub();
    if (stub != null) {
      return stub.getChildrenByType(SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinition.ARRAY_FACTORY);
    }
    final SqlColumnAliasListImpl list = findChildByClass(SqlColumnAliasListImpl.class);
    SqlColumnAliasDefinition[] aliases = PsiTreeUtil.getChildrenOfType(list, SqlColumnAliasDefinition.class);
    // getChildrenOfType yields null when there is no alias list or it has no alias children, so it
    // is mapped to an empty array and callers never see null.
    return aliases == null ? SqlColumnAliasDefinition.EMPTY_ARRAY : aliases;
  }

  public @NotNull @Unmodifiable List<PsiColumnWithSymbol> getColumns() {
    // The value is cached on this element and dropped whenever the global PSI modification count
    // changes, so calcColumns runs once per unchanged tree.
    final List<PsiColumnWithSymbol> cachedValue = CachedValuesManager.getCachedValue(this, () -> {
      return CachedValueProvider.Result.create(calcColumns(), PsiModificationTracker.MODIFICATION_COUNT);
    });
    return cachedValue;
  }

  protected @NotNull @Unmodifiable List<PsiColumnWithSymbol> calcColumns() {
    // A view that refers to itself gets no columns, which stops the column computation from
    // recursing into itself.
    if (SqlImplUtil.isRecursive(this)) return Collections.emptyList();
    final SqlExpression expression = getQueryExpression();
    final DasType type = expression == null ? null : expression.getDasType();
    // Only a query whose type is a table type yields columns; a missing query or any other type
    // gives an empty list.
    if (type instanceof SqlTableType) {
      SqlTableType tableType = (SqlTableType)type;
      SqlColumnAliasDefinition[] aliases = getColumnAliases();
      List<SqlColumnAliasDefinition> columns = Arrays.asList(aliases);
      final Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();
      // Only for Postgres, ClickHouse and H2 is the alias list adjusted to the query's column
      // count before aliasing; other dialects use the aliases as written.
      if (dbms.isPostgres() || dbms.isClickHouse() || dbms.isH2()) {
        columns = SqlTableTypeBase.expand(columns, tableType.getColumnCount());
      }
      // The query's columns are renamed by the aliases under the view's name and then wrapped as
      // column infos owned by this view.
      List<PsiColumnWithSymbol> psiColumns = SqlImplUtil.createColumnInfos(this, tableType.alias(getName(), this, columns));
      return ContainerUtil.unmodifiableOrEmptyList(psiColumns);
    }
    return Collections.emptyList();
  }

  @Override
  public @Nullable SqlExpression getQueryExpression() {
    final SqlTableStub stub = getStub();
    if (stub != null) {
      return stub.getQueryExpression();
    }
    // Without a stub the query is the expression directly under the AS query clause; with no such
    // clause the result is null.
    return PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_AS_QUERY_CLAUSE), SqlExpression.class);
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    // The view is temporary exactly when one of the temp keywords is a direct child of this
    // statement.
    return findChildByType(SqlCommonKeywords.SQL_TEMP_KEYWORDS) != null;
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(final @Nullable DasColumn columnInfo) {
    return DasUtil.NO_ATTRS;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // When resolution starts strictly inside the query expression, ignoreTablesOrViewsIfNeeded
    // handles it and the normal declaration processing is skipped.
    if (lastParent != null &&

        PsiTreeUtil.isContextAncestor(getQueryExpression(), place, true)) {
      return ignoreTablesOrViewsIfNeeded(processor, this, lastParent, place);
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    final ObjectKind kind = getKind();
    // Columns are offered only when the processor looks for children of this kind and the place is
    // outside the query, including the query itself, so the query never sees the view's own
    // columns.
    if (SqlImplUtil.isProcessingChildOf(processor, kind) &&
        !PsiTreeUtil.isContextAncestor(getQueryExpression(), place, false)) {
      for (PsiColumnWithSymbol column : getColumns()) {
        // Stops at the first column the processor rejects, and the superclass step is then skipped
        // too.
        if (!processor.execute(column, state)) return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
