/*
 * Stub-backed definition for CREATE ASSERTION. It is built either from a parsed AST node or from a
 * SqlDefinitionStub, so it can exist with or without the file's syntax tree.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE ASSERTION: defines a named condition the database keeps true.
 */
public class SqlCreateAssertionStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateAssertionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub path: used when the element is rebuilt from the stub tree rather than from parsed text.
   */
  public SqlCreateAssertionStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
