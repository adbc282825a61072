package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlUpdatabilityClause;

import org.jetbrains.annotations.NotNull;

/**
 * FOR UPDATE / FOR READ ONLY of a query.
 */
public class SqlUpdatabilityClauseImpl extends SqlClauseImpl implements SqlUpdatabilityClause {
  public SqlUpdatabilityClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
