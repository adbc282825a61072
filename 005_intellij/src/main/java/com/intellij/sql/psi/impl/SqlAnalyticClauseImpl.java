package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The OVER (...) of an analytic (window) function call: partitioning, order and frame.
 */
public class SqlAnalyticClauseImpl extends SqlClauseImpl {
  public SqlAnalyticClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
