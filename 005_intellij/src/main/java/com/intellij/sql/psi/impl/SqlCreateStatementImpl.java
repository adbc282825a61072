package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * A CREATE statement of an object that has no statement class of its own: the definition of the object it names, kept
 * in the stub tree as its element type is.
 */
public class SqlCreateStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }
}
