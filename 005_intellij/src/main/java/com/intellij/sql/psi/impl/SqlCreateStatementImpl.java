package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * A CREATE statement of an object that has no statement class of its own: the definition of the object it names.
 */
public class SqlCreateStatementImpl extends SqlDefinitionImpl implements SqlCreateStatement {
  public SqlCreateStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }
}
