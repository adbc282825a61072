package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE PROCEDURE: a routine definition given as a statement of its own.
 */
public class SqlCreateProcedureStatementImpl extends SqlProcedureDefinitionImpl implements SqlCreateStatement {
  public SqlCreateProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
