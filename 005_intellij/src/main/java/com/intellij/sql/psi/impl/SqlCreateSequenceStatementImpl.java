/*
 * Stub-backed definition for CREATE SEQUENCE. It is constructible from a parsed AST node or from a
 * SqlDefinitionStub, and it adds nothing to its stubbed definition base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE SEQUENCE: defines a sequence by its name.
 */
public class SqlCreateSequenceStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateSequenceStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub path: creates the element from stored stub data when no AST is loaded.
   */
  public SqlCreateSequenceStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
