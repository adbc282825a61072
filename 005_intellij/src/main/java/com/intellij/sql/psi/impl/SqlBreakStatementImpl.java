/*
 * PSI node for BREAK. It only passes the element type to SqlConditionalJumpStatementImpl and marks
 * itself as a SqlBreakStatement, keeping the inherited visitor dispatch.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlBreakStatement;

import org.jetbrains.annotations.NotNull;

/**
 * BREAK: leaves the innermost loop.
 */
public class SqlBreakStatementImpl extends SqlConditionalJumpStatementImpl implements SqlBreakStatement {
  public SqlBreakStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
