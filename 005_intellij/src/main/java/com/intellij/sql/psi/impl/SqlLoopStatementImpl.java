/*
 * PSI of a LOOP statement that sends visitors to visitSqlLoopStatement and exposes its labels and
 * the statements of its body.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlLoopStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * LOOP ... END LOOP.
 */
public class SqlLoopStatementImpl extends SqlStatementImpl implements SqlLoopStatement {
  public SqlLoopStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlLoopStatement(this);
  }

  @Override
  public @NotNull List<SqlLabelDefinitionImpl> getLabels() {
    // Delegates to SqlImplUtil.getLabels, so the rule for which label definitions belong to this
    // loop lives there.
    return SqlImplUtil.getLabels(this);
  }

  @Override
  public @NotNull JBIterable<SqlStatement> getStatements() {
    // Only the statement children of sqlChildren are kept, so keywords and labels drop out; the
    // JBIterable is lazy and is evaluated each time it is walked.
    return SqlImplUtil.sqlChildren(this).filter(SqlStatement.class);
  }
}
