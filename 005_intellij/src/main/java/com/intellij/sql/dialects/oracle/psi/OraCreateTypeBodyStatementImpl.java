package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle's CREATE TYPE BODY: an object type body, which the effect analysis tells from the other CREATE statements.
 */
public class OraCreateTypeBodyStatementImpl extends SqlCreateStatementImpl {
  public OraCreateTypeBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public OraCreateTypeBodyStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
