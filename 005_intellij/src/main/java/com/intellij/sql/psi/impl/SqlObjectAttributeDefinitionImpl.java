package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * An attribute of a structured (object) type: its name, data type and default.
 */
public class SqlObjectAttributeDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<?>> {
  public SqlObjectAttributeDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlObjectAttributeDefinitionImpl(SqlTypedDefinitionStub<?> stub) {
    super(stub);
  }
}
