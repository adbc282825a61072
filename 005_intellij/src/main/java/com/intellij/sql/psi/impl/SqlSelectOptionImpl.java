/*
 * Adds only the SqlSelectOption interface; all behaviour, visitor dispatch included, comes from
 * SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlSelectOption;

import org.jetbrains.annotations.NotNull;

/**
 * An option of a SELECT clause.
 */
public class SqlSelectOptionImpl extends SqlClauseImpl implements SqlSelectOption {
  public SqlSelectOptionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
