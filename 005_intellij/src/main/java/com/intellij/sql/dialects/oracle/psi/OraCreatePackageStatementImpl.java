package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle's CREATE PACKAGE: a package specification, which the effect analysis tells from the other CREATE statements.
 */
public class OraCreatePackageStatementImpl extends SqlCreateStatementImpl {
  public OraCreatePackageStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public OraCreatePackageStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
