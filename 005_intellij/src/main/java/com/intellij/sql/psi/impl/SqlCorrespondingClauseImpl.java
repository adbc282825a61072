package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * CORRESPONDING [BY (columns)] of a set operation: the columns it pairs by name.
 */
public class SqlCorrespondingClauseImpl extends SqlClauseImpl {
  public SqlCorrespondingClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
