package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle's CREATE PACKAGE BODY: a package body, which the effect analysis tells from the other CREATE statements.
 */
public class OraCreatePackageBodyStatementImpl extends SqlCreateStatementImpl {
  public OraCreatePackageBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public OraCreatePackageBodyStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
