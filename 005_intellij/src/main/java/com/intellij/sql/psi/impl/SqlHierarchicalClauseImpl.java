package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlHierarchicalClause;

import org.jetbrains.annotations.NotNull;

/**
 * START WITH and CONNECT BY of a hierarchical query.
 */
public class SqlHierarchicalClauseImpl extends SqlClauseImpl implements SqlHierarchicalClause {
  public SqlHierarchicalClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
