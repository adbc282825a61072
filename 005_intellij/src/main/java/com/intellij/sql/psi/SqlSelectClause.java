/*
 * Gives selected expressions and options, and computes the resulting table type.
 */
package com.intellij.sql.psi;

import java.util.List;

/**
 * A select clause.
 */
public interface SqlSelectClause extends SqlClause {
  List<SqlExpression> getExpressions();
  List<SqlSelectOption> getOptions();
  SqlTableType computeDasType();
}
