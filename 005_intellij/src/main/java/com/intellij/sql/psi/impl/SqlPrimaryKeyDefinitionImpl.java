package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import org.jetbrains.annotations.NotNull;

/**
 * A PRIMARY KEY constraint: a key of its table on the columns of its list.
 */
public class SqlPrimaryKeyDefinitionImpl extends SqlKIFKImpl<SqlTableKeyStub<SqlTableKeyDefinition>> implements SqlTableKeyDefinition {
  public SqlPrimaryKeyDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlPrimaryKeyDefinitionImpl(SqlTableKeyStub<SqlTableKeyDefinition> stub) {
    super(stub);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  public boolean isPrimary() {
    return true;
  }
}
