package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * COLLATE and the collation it names.
 */
public class SqlCollateClauseImpl extends SqlClauseImpl {
  public SqlCollateClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
