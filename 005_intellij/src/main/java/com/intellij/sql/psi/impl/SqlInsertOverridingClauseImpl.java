package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * OVERRIDING SYSTEM VALUE or OVERRIDING USER VALUE of an INSERT.
 */
public class SqlInsertOverridingClauseImpl extends SqlClauseImpl {
  public SqlInsertOverridingClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
