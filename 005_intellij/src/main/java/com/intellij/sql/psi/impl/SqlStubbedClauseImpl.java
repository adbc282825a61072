/*
 * SQL clause element that can be built from a stub or from an AST node. The stub constructor takes
 * the element type from the stub itself.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

public class SqlStubbedClauseImpl<T extends StubElement<?>> extends SqlStubbedElement<T> implements SqlClause {
  public SqlStubbedClauseImpl(T stub) {
    super(stub, stub.getStubType());
  }

  public SqlStubbedClauseImpl(ASTNode node) {
    super(node);
  }
}
