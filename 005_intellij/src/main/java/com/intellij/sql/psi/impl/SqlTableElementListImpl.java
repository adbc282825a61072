package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The parenthesized list of a table's elements (column definitions, table constraints, LIKE clauses), parsed from its
 * own text.
 */
public class SqlTableElementListImpl extends SqlLazyParseablePsiElement {
  public SqlTableElementListImpl(@NotNull IElementType type) {
    super(type, null);
  }
}
