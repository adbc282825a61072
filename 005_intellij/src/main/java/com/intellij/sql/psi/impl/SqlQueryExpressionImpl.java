/*
 * PSI element for a query expression, made of a select clause, a table expression, an optional
 * leading WITH clause and limit or offset clauses. Name resolution runs through
 * processDeclarations, which feeds the scope processor in a fixed order. First come select-list
 * declarations, gated by the clause the lookup starts in and by the dialect. Then come
 * table-expression declarations, then extra providers among the children, then the WITH clause,
 * then implicit context declarations, and any false from the processor stops the walk.
 * computeDasType derives the query's result type from a flatten clause, the select clause or the
 * table expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlLimitClause;
import com.intellij.sql.psi.SqlOffsetClause;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlQualifyClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQueryExpressionImpl extends SqlExpressionImpl implements SqlQueryExpression {
  public SqlQueryExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlQueryExpression(this);
  }


  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    SqlSelectClause select = getSelectClause();
    SqlTableExpression tableExpression = getTableExpression();

    // lastParent is the child the lookup came up through, so select declarations are skipped for
    // lookups from the select clause itself or from an ORDER BY clause.
    if (select != null && lastParent != select && !(lastParent instanceof SqlOrderByClause)) {
      // Select aliases are offered whenever there is no table expression or the lookup did not
      // come through it; only a lookup from inside the table expression is decided clause by
      // clause below.
      boolean selectProcessed = tableExpression == null || lastParent != tableExpression;
      // Finds which direct child of the table expression, such as its WHERE clause, holds the
      // place being resolved.
      PsiElement tableExpressionChild = selectProcessed ? null : findAncestorChild(tableExpression, place);
      SqlClause tableExpressionClause = ObjectUtils.tryCast(tableExpressionChild, SqlClause.class);
      if (tableExpressionClause != null) {
        // whether select-list aliases are visible in this clause depends on the dialect
        Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();
        if (tableExpressionClause instanceof SqlWhereClause) {
          // For example, a WHERE clause in SQLite sees select aliases while one in PostgreSQL does
          // not. A clause not listed here, such as FROM, keeps selectProcessed false.
          selectProcessed = dbms.isMongo() || dbms.isSqlite() || dbms == Dbms.SNOWFLAKE || dbms.isRedshift();
        } else if (tableExpressionClause instanceof SqlHavingClause) {
          selectProcessed = dbms.isMongo() || dbms.isSqlite() || dbms == Dbms.SNOWFLAKE || dbms.isMysql() || dbms.isH2() || dbms.isRedshift() || dbms.isBigQuery();
        } else if (tableExpressionClause instanceof SqlGroupByClause) {
          selectProcessed = dbms.isMongo() || dbms.isSqlite() || dbms == Dbms.SNOWFLAKE || dbms.isMysql() || dbms.isPostgres() || dbms.isH2() || dbms.isBigQuery();
        } else if (tableExpressionClause instanceof SqlQualifyClause) {
          selectProcessed = dbms.isSnowflake() || dbms.isBigQuery();
        }
      }
      // A false from the select clause means the processor is done, so the whole walk stops.
      if (selectProcessed && !select.processDeclarations(processor, state, lastParent, place)) {
        return false;
      }
    }

    // When the lookup came up through the table expression, this step is skipped.
    if (tableExpression != null && lastParent != tableExpression) {
      if (!tableExpression.processDeclarations(processor, state, lastParent, place)) {
        return false;
      }
    }

    // Every child the iterator yields that implements SqlExtraDeclarationsProvider is asked in
    // turn, and the first false ends resolution.
    for (SqlExtraDeclarationsProvider provider : SqlImplUtil.childrenTreeIt(this).filter(SqlExtraDeclarationsProvider.class)) {
      if (!provider.processExtraDeclarations(processor, state, lastParent, place)) {
        return false;
      }
    }

    PsiElement firstChild = getFirstChild();
    // A WITH clause is recognised only as the very first child.
    SqlWithClause withClause = firstChild instanceof SqlWithClause ? (SqlWithClause)firstChild : null;
    if (withClause != null && !withClause.processDeclarations(processor, state, lastParent, place)) {
      return false;
    }

    // Strict ancestry: implicit context declarations are added only when lastParent lies inside
    // this expression, not when it is this expression.
    if (lastParent != null && PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
      return processImplicitContextDeclarations(processor, state, lastParent, place);
    }

    return true;
  }

  /** Returns the direct child of {@code ancestor} that contains {@code element}, or null. */
  @Nullable
  private static PsiElement findAncestorChild(PsiElement ancestor, PsiElement element) {
    // Climbs from element towards the root and returns the node whose parent is ancestor. If
    // element is not below ancestor, the loop runs off the root and null is returned.
    for (PsiElement p = element, pp; p != null; p = pp) {
      pp = p.getParent();
      if (pp == ancestor) return p;
    }
    return null;
  }

  @Override
  public SqlTableExpression getTableExpression() {
    return (SqlTableExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_EXPRESSION);
  }

  @Override
  public SqlSelectClause getSelectClause() {
    return (SqlSelectClause)findChildByType(SqlCompositeElementTypes.SQL_SELECT_CLAUSE);
  }

  @NotNull
  private <T extends PsiElement> JBIterable<T> getLimitingClauses(Class<T> clazz) {
    // Clauses nested in the select clause come first, then those that are direct children of this
    // expression. getChildrenOfType gives null when there are none, which is why queryLimiters is
    // checked.
    T[] selectLimiters = PsiTreeUtil.getChildrenOfType(getSelectClause(), clazz);
    T[] queryLimiters = PsiTreeUtil.getChildrenOfType(this, clazz);
    JBIterable<T> limiters = JBIterable.of(selectLimiters);
    if (queryLimiters != null) limiters = limiters.append(queryLimiters);
    return limiters;
  }

  @Override
  @NotNull
  public JBIterable<SqlLimitClause> getLimitClauses() {
    return getLimitingClauses(SqlLimitClause.class);
  }

  @Override
  @NotNull
  public JBIterable<SqlOffsetClause> getOffsetClauses() {
    return getLimitingClauses(SqlOffsetClause.class);
  }

  @Override
  @NotNull
  protected DasType computeDasType() {
    // A flatten clause decides the type by itself: a table type is built from the type system's
    // string type and that clause.
    PsiElement flattenClause = findChildByType(SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE);
    if (flattenClause != null) {
      DasTypeSystem typeSystem = SqlImplUtil.getTypeSystem(this);
      SqlTableType type = SqlTableTypeBase.ensureTableType(typeSystem.getStringType(), flattenClause, null);

      return type;
    }
    else {
      SqlTableExpression tableExpression = getTableExpression();
      SqlSelectClause selectClause = getSelectClause();
      if (selectClause == null) {
        // Without a select clause the table expression's type is the result, or UNKNOWN when that
        // is missing too.
        DasType type = tableExpression == null ? DasTypeSystemBase.UNKNOWN : tableExpression.getDasType();

        return type;
      }
      else {
        DasType type = selectClause.computeDasType();
        // An empty select type with a reference list under the table expression means the columns
        // come from that list, so the table expression's type is aliased with those names.
        if (type == SqlTableTypeBase.EMPTY_TABLE) {
          SqlReferenceList aliases = PsiTreeUtil.getChildOfType(tableExpression, SqlReferenceList.class);
          if (aliases != null) {
            SqlTableType aliased = tableExpression.getDasType().alias(null, tableExpression, aliases.getReferenceList());

            return aliased;
          }
        }
        return type;
      }
    }
  }
}
