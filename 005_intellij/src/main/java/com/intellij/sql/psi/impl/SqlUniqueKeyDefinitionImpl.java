/*
 * Models a UNIQUE constraint as a table key of kind KEY that is never primary, built either from a
 * parsed node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import org.jetbrains.annotations.NotNull;

/**
 * A UNIQUE constraint: a key of its table on the columns of its list.
 */
public class SqlUniqueKeyDefinitionImpl extends SqlKIFKImpl<SqlTableKeyStub<SqlTableKeyDefinition>> implements SqlTableKeyDefinition {
  public SqlUniqueKeyDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from a stub, so its key data can be read without the parsed tree.
   */
  public SqlUniqueKeyDefinitionImpl(SqlTableKeyStub<SqlTableKeyDefinition> stub) {
    super(stub);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  public boolean isPrimary() {
    // Always false, which is what tells this key apart from a primary key definition.
    return false;
  }
}
