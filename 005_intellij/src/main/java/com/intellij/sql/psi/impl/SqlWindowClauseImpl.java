/*
 * Marks the WINDOW clause node; it adds no behavior to its clause base beyond its type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlWindowClause;

import org.jetbrains.annotations.NotNull;

/**
 * WINDOW and the named windows it defines.
 */
public class SqlWindowClauseImpl extends SqlClauseImpl implements SqlWindowClause {
  public SqlWindowClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
