/*
 * Tree element for a block's EXCEPTION section. accept goes to visitSqlExceptionClause,
 * getHandlers lists the handler clauses, and getKeyword returns the leading keyword.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlExceptionWhenClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * EXCEPTION and its handlers, at the end of a block.
 */
public class SqlExceptionClauseImpl extends SqlClauseImpl implements SqlExceptionClause {
  public SqlExceptionClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExceptionClause(this);
  }

  /** The EXCEPTION keyword: the clause's first leaf. */
  @Override
  public @NotNull JBIterable<SqlExceptionWhenClause> getHandlers() {
    // Yields the SqlExceptionWhenClause children in source order. The result is empty when no
    // handler is written yet.
    return SqlImplUtil.sqlChildren(this).filter(SqlExceptionWhenClause.class);
  }

  @Override
  public @Nullable PsiElement getKeyword() {
    // Skips whitespace and comments and takes the first remaining child. It is null only when the
    // clause holds nothing else.
    return SqlImplUtil.sqlChildren(this).filter(e -> !(e instanceof PsiWhiteSpace || e instanceof PsiComment)).first();
  }
}
