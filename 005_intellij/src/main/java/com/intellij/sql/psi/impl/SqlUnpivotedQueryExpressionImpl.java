/*
 * Adapts the pivot query expression to unpivoting. The remaining columns are derived from the IN
 * clause alone. The produced columns are the column definitions of the columns clause and the FOR
 * clause, concatenated in a dialect-dependent order and wrapped as a table type owned by this
 * node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlUnpivotedQueryExpressionImpl extends SqlPivotedQueryExpressionImpl {
  public SqlUnpivotedQueryExpressionImpl(@NotNull IElementType elementType) { super(elementType); }

  @Override
  protected @NotNull SqlTableType getRestType(@NotNull SqlClause columnsClause, @NotNull SqlClause forClause, @NotNull SqlClause inClause) {
    // The columns and FOR clauses play no part in the rest type here.
    return getRestTypeImpl(inClause);
  }

  @Override
  protected @NotNull SqlTableType getPivotedType(@NotNull SqlClause columnsClause, @NotNull SqlClause forClause, @NotNull SqlClause inClause) {
    List<SqlPivotColumnDefinition> values = PsiTreeUtil.getChildrenOfTypeAsList(columnsClause, SqlPivotColumnDefinition.class);
    List<SqlPivotColumnDefinition> columns = PsiTreeUtil.getChildrenOfTypeAsList(forClause, SqlPivotColumnDefinition.class);
    // Both lists must be non-empty; if either clause has no column definitions, no produced
    // columns are reported.
    if (values.isEmpty() || columns.isEmpty()) return SqlTableTypeBase.EMPTY_TABLE;

    // BigQuery and MS SQL Server list the value columns before the FOR columns
    Dbms dbms = SqlImplUtil.getDbms(this);
    // For example, with a value column val and a FOR column name, the result is val, name on those
    // two dialects and name, val elsewhere.
    List<SqlPivotColumnDefinition> allColumns = dbms.isBigQuery() || dbms.isMicrosoft()
      ? ContainerUtil.concat(values, columns)
      : ContainerUtil.concat(columns, values);

    return new TableBasedSqlTableTypeImpl<>(allColumns, this);
  }
}
