package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The FOR ... IN (...) of a PIVOT or UNPIVOT: the column it turns and the values it turns by.
 */
public class SqlPivotColumnsClauseImpl extends SqlClauseImpl {
  public SqlPivotColumnsClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
