/*
 * Models a query's table expression, the part holding FROM, WHERE, GROUP BY, HAVING, window and
 * hierarchical clauses. It controls which names those clauses make visible during resolution.
 * processDeclarations feeds declarations from the FROM, hierarchical and window clauses to the
 * processor, skipping whichever clause the lookup started in. With neither FROM nor a hierarchical
 * clause, it uses the dialect's unqualified-asterisk type instead. getDasType reports the row type
 * taken from the FROM expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlHierarchicalClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.SqlWindowClause;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTableExpressionImpl extends SqlExpressionImpl implements SqlTableExpression {
  public SqlTableExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  public void accept(SqlVisitor visitor) { visitor.visitSqlTableExpression(this); }

  /**
   * Each step returns false as soon as the processor asks to stop. The order is FROM, then
   * hierarchical, then window, and it sets which declarations are seen first. WHERE, GROUP BY and
   * HAVING add no declarations here.
   */
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    SqlFromClause fromClause = getFromClause();
    // Skipping the clause the lookup came from (lastParent) means declarations from inside a FROM
    // item are not offered back to that item.
    if (fromClause != null && lastParent != fromClause && !fromClause.processDeclarations(processor, state, lastParent, place)) return false;

    SqlHierarchicalClause hierarchicalClause = getHierarchicalClause();
    if (hierarchicalClause != null && lastParent != hierarchicalClause && !hierarchicalClause.processDeclarations(processor, state, lastParent, place)) return false;

    SqlWindowClause windowClause = getWindowClause();
    if (windowClause != null && lastParent != windowClause && !windowClause.processDeclarations(processor, state, lastParent, place)) return false;
    
    // With no FROM and no hierarchical clause, names come from the dialect's notion of what a bare
    // asterisk would mean here. This is used only when that notion is a table type.
    if (hierarchicalClause == null && fromClause == null) {
      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
      SqlTableType type = ObjectUtils.tryCast(dialect.getTypeSystem().getUnqualifiedAsteriskType(this), SqlTableType.class);
      if (type != null && !SqlImplUtil.processDeclarationsInType(type, processor, state, place)) return false;
    }

    return true;
  }

  /**
   * Each accessor returns the first direct child of its clause type, or null when the clause is
   * missing.
   */
  public SqlHierarchicalClause getHierarchicalClause() { return (SqlHierarchicalClause)findChildByType(SqlCompositeElementTypes.SQL_HIERARCHICAL_QUERY_CLAUSE); }

  public SqlFromClause getFromClause() { return (SqlFromClause)findChildByType(SqlCompositeElementTypes.SQL_FROM_CLAUSE); }
  public SqlWhereClause getWhereClause() { return (SqlWhereClause)findChildByType(SqlCompositeElementTypes.SQL_WHERE_CLAUSE); }
  public SqlGroupByClause getGroupByClause() { return (SqlGroupByClause)findChildByType(SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE); }
  public SqlWhenClause getWhenClause() { return (SqlWhenClause)findChildByType(SqlCompositeElementTypes.SQL_WHEN_CLAUSE); }
  public SqlHavingClause getHavingClause() { return (SqlHavingClause)findChildByType(SqlCompositeElementTypes.SQL_HAVING_CLAUSE); }
  public SqlWindowClause getWindowClause() { return (SqlWindowClause)findChildByType(SqlCompositeElementTypes.SQL_WINDOW_CLAUSE); }

  /**
   * Gives EMPTY_TABLE when there is no FROM clause, when it has no expression, or when its type is
   * not a table type, so the result is never null.
   */
  @NotNull
  public SqlTableType getDasType() {
    SqlFromClause fromClause = getFromClause();
    SqlExpression expression = fromClause == null ? null : fromClause.getFromExpression();
    DasType type = expression == null ? null : expression.getDasType();

    return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
  }
}
