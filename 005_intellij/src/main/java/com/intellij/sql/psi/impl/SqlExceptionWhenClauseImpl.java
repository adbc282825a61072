/*
 * Implements the PSI element for an exception WHEN clause in procedural SQL. It exposes the error
 * specifications listed among the clause's SQL children and the statements inside its THEN clause.
 * When the THEN clause is missing, the body is an empty iterable rather than null.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlErrorSpec;
import com.intellij.sql.psi.SqlExceptionWhenClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class SqlExceptionWhenClauseImpl extends SqlClauseImpl implements SqlExceptionWhenClause {
  public SqlExceptionWhenClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public JBIterable<SqlErrorSpec> getErrorSpecs() {
    return SqlImplUtil.sqlChildren(this).filter(SqlErrorSpec.class);
  }

  @NotNull
  @Override
  public JBIterable<SqlStatement> getBody() {
    // Only the first THEN child is used, and any of its body elements that are not statements are
    // filtered out.
    SqlThenClause thenClause = findChildByClass(SqlThenClause.class);

    return thenClause != null ? thenClause.getBody().filter(SqlStatement.class) : JBIterable.empty();
  }
}
