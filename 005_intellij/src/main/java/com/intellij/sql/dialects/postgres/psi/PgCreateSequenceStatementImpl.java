/*
 * Ties PostgreSQL's CREATE SEQUENCE to the generic sequence PSI without overriding anything.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CREATE SEQUENCE statement.
 */
public class PgCreateSequenceStatementImpl extends SqlCreateSequenceStatementImpl {
  /**
   * The AST-backed form, made when the file's text is parsed.
   */
  public PgCreateSequenceStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub-backed form, made from indexed stub data without a parse.
   */
  public PgCreateSequenceStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
