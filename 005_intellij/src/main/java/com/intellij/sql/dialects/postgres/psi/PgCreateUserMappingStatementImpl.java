package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CREATE USER MAPPING statement: a user's options on a foreign server.
 */
public class PgCreateUserMappingStatementImpl extends SqlCreateStatementImpl {
  public PgCreateUserMappingStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateUserMappingStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
