/*
 * Adds only the SqlSetClause interface; all behaviour, visitor dispatch included, comes from
 * SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlSetClause;

import org.jetbrains.annotations.NotNull;

/**
 * SET and its assignments (UPDATE, MERGE).
 */
public class SqlSetClauseImpl extends SqlClauseImpl implements SqlSetClause {
  public SqlSetClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
