/*
 * Stub-backed definition for CREATE COLLATION. It comes either from a parsed AST node or from a
 * SqlDefinitionStub, and all behaviour sits in its stubbed definition base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE COLLATION: defines a collation by its name.
 */
public class SqlCreateCollationStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateCollationStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub path: the element is restored from its SqlDefinitionStub rather than from parsed text.
   */
  public SqlCreateCollationStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
