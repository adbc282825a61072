/*
 * Exposes the column list named in a join's USING clause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlUsingClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * USING (columns) of a join.
 */
public class SqlUsingClauseImpl extends SqlClauseImpl implements SqlUsingClause {
  public SqlUsingClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlReferenceList getReferenceList() {
    // Returns the first SqlReferenceList child, or null when the parsed clause has no such child.
    return findChildByClass(SqlReferenceList.class);
  }
}
