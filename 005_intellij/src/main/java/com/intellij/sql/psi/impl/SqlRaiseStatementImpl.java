/*
 * PSI element for a RAISE statement: its error spec and its SET-clause options are each found as a
 * child of that class, or null when absent. accept dispatches to visitSqlRaiseStatement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlErrorSpec;
import com.intellij.sql.psi.SqlRaiseStatement;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlRaiseStatementImpl extends SqlStatementImpl implements SqlRaiseStatement {
  public SqlRaiseStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  @Nullable
  public SqlErrorSpec getErrorSpec() {
    return findChildByClass(SqlErrorSpec.class);
  }

  @Override
  @Nullable
  public SqlSetClause getOptionsClause() {
    return findChildByClass(SqlSetClause.class);
  }

  @Override
  public boolean isReraise() {
    // This class always reports a plain raise, never a re-raise.
    return false;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRaiseStatement(this);
  }
}
