package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle's CREATE TYPE: an object type specification, which the effect analysis tells from the other CREATE statements.
 */
public class OraCreateTypeStatementImpl extends SqlCreateStatementImpl {
  public OraCreateTypeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public OraCreateTypeStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
