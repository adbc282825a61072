package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

/**
 * ALTER TABLE: changes a table's columns, constraints or options.
 */
public class SqlAlterTableStatementImpl extends SqlAlterStatementImpl {
  public SqlAlterTableStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlAlterTableStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
