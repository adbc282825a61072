/*
 * Ties PostgreSQL's CREATE PROCEDURE to the generic procedure PSI without overriding anything.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CREATE PROCEDURE statement.
 */
public class PgCreateProcedureStatementImpl extends SqlCreateProcedureStatementImpl {
  /**
   * The AST-backed form, made when the file's text is parsed.
   */
  public PgCreateProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub-backed form, made from the index without parsing the file.
   */
  public PgCreateProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
