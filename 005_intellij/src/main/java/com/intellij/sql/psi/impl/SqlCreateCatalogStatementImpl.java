/*
 * Stub-backed definition for CREATE CATALOG. One constructor builds it from the parsed AST node
 * and one from a SqlDefinitionStub, and it implements SqlCreateCatalogStatement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateCatalogStatement;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE CATALOG: defines a catalog by its name.
 */
public class SqlCreateCatalogStatementImpl extends SqlStubbedDefinitionImpl<SqlDefinitionStub<?>> implements SqlCreateCatalogStatement {
  public SqlCreateCatalogStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub path: the element is created from stored stub data instead of an AST node.
   */
  public SqlCreateCatalogStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
