package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * RETURNS and the type a routine gives back: a typed definition, kept in the stub tree as its element type is.
 */
public class SqlReturnsClauseImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<?>> implements SqlReturnsClause {
  public SqlReturnsClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlReturnsClauseImpl(SqlTypedDefinitionStub<?> stub) {
    super(stub);
  }
}
