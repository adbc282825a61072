package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A column's GENERATED ... AS (expression) clause: the column is computed from the expression.
 */
public class SqlColumnGeneratedClause extends SqlClauseImpl {
  public SqlColumnGeneratedClause(@NotNull IElementType elementType) {
    super(elementType);
  }
}
