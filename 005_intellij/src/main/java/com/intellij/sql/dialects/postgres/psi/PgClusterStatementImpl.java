package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's CLUSTER statement: a table reordered by one of its indexes.
 */
public class PgClusterStatementImpl extends SqlStatementImpl {
  public PgClusterStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
