/*
 * Models an INSERT statement in the SQL syntax tree and exposes its target column list, its VALUES
 * part and its source query. During name resolution for columns or tables it first offers the
 * declarations of its child query expression, then hands over to the general DML lookup. The
 * source query is found either as a direct result-set child or inside a parenthesized query
 * expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlValuesExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInsertDmlInstructionImpl extends SqlDmlInstructionImpl implements SqlInsertDmlInstruction {
  public SqlInsertDmlInstructionImpl(@NotNull IElementType type) {
    super(type);
  }

  /**
   * Only column or table lookups consult the child query, and only when resolution did not arrive
   * from that same query as lastParent. A false from the query's processing stops the whole lookup
   * at once; otherwise the superclass lookup runs.
   */
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN, ObjectKind.TABLE)) {
      SqlQueryExpressionImpl query = findChildByClass(SqlQueryExpressionImpl.class);
      if (lastParent != query && query != null) {
        if (!query.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Nullable
  public SqlTableColumnsList getColumnsList() {
    return findChildByClass(SqlTableColumnsList.class);
  }

  @Nullable
  public SqlValuesExpression getValuesExpression() {
    return findChildByClass(SqlValuesExpression.class);
  }

  /**
   * A direct result-set child wins; otherwise the first inner expression of a parenthesized query
   * expression is used. Null comes back when neither exists, when the parentheses hold no
   * expressions, or when the first expression is not a query.
   */
  @Nullable
  public SqlResultSetExpression getResultSetExpression() {
    SqlResultSetExpression resultSetExpression = findChildByClass(SqlResultSetExpression.class);
    if (resultSetExpression != null) {
      return resultSetExpression;
    }

    ASTNode query = findChildByType(SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION);
    if (query == null)
      return null;

    SqlParenthesizedExpression expr = ((SqlParenthesizedExpression)query.getPsi());
    List<SqlExpression> list = expr.getExpressionList();
    if (list.isEmpty())
      return null;

    SqlExpression sqlExpression = list.get(0);
    return sqlExpression instanceof SqlQueryExpression ? (SqlQueryExpression)sqlExpression : null;
  }
}
