package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedChildElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CREATE POLICY statement: a row security policy, the child of the table it is on.
 */
public class PgCreatePolicyStatement extends SqlStubbedDefinitionImpl<SqlNamedChildElementStub<?>> implements SqlCreateStatement {
  public PgCreatePolicyStatement(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreatePolicyStatement(SqlNamedChildElementStub<?> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }
}
