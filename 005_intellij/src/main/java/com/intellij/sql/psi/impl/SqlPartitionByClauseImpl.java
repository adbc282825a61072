/*
 * A plain clause with no members of its own; visitor dispatch and all behaviour come from
 * SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * PARTITION BY and its expressions.
 */
public class SqlPartitionByClauseImpl extends SqlClauseImpl {
  public SqlPartitionByClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
