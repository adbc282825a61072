package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A run of statements or tokens that the parser groups as a tree without a kind of its own (SQL_DUMMY_BLOCK): sibling
 * and scope walks look through it to the elements it holds.
 */
public class SqlDummyBlockImpl extends SqlCompositeElementImpl {
  public SqlDummyBlockImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
