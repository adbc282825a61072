/*
 * Adds only the SqlQualifyClause interface, so all behaviour, visitor dispatch included, comes
 * from SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlQualifyClause;

import org.jetbrains.annotations.NotNull;

/**
 * QUALIFY and its condition.
 */
public class SqlQualifyClauseImpl extends SqlClauseImpl implements SqlQualifyClause {
  public SqlQualifyClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
