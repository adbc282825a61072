package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

/**
 * ALTER DOMAIN: changes a domain's default or constraints.
 */
public class SqlAlterDomainStatementImpl extends SqlAlterStatementImpl {
  public SqlAlterDomainStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlAlterDomainStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
