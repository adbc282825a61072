/*
 * Declares the target part of an INSERT: its optional column list and its row source, which may be
 * a VALUES expression or a result-set expression.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The target part of an INSERT.
 */
public interface SqlInsertDmlInstruction extends SqlDmlInstruction {
  @Nullable SqlTableColumnsList getColumnsList();

  @Nullable SqlValuesExpression getValuesExpression();
  @Nullable SqlResultSetExpression getResultSetExpression();
}
