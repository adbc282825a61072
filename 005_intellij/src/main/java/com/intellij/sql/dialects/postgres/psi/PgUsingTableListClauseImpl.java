package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import org.jetbrains.annotations.NotNull;

/**
 * The USING list of tables of PostgreSQL's DELETE statement.
 */
public class PgUsingTableListClauseImpl extends SqlClauseImpl {
  public PgUsingTableListClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
