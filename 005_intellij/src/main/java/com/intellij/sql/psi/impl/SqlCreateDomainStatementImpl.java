package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateDomainStatement;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE DOMAIN: defines a named data type over a base type, with its default.
 */
public class SqlCreateDomainStatementImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<?>> implements SqlCreateDomainStatement {
  public SqlCreateDomainStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateDomainStatementImpl(SqlTypedDefinitionStub<?> stub) {
    super(stub);
  }
}
