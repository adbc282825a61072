/*
 * Stub-backed definition for CREATE CHARACTER SET. It can be created from a parsed AST node or
 * from a SqlDefinitionStub, and it carries no behaviour beyond its stubbed definition base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE CHARACTER SET: defines a character set by its name.
 */
public class SqlCreateCharacterSetStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateCharacterSetStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub path: builds the element from the stub tree without the syntax tree.
   */
  public SqlCreateCharacterSetStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
