package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE SCHEMA: defines a schema by its name, with the objects created in the same statement.
 */
public class SqlCreateSchemaStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateSchemaStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateSchemaStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
