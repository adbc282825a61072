package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CREATE AGGREGATE statement; its options are the generic settings clauses among its children.
 */
public class PgCreateAggregateStatementImpl extends SqlCreateStatementImpl {
  public PgCreateAggregateStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateAggregateStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
