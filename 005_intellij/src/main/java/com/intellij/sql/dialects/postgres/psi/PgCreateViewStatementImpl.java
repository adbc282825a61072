/*
 * Ties PostgreSQL's view statements to the generic view PSI, overriding nothing of it.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CREATE VIEW and CREATE MATERIALIZED VIEW statements.
 */
public class PgCreateViewStatementImpl extends SqlCreateViewStatementImpl {
  /**
   * The AST-backed form, made when the file's text is parsed.
   */
  public PgCreateViewStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub-backed form, built from a table stub without a parse.
   */
  public PgCreateViewStatementImpl(SqlTableStub stub) {
    super(stub);
  }
}
