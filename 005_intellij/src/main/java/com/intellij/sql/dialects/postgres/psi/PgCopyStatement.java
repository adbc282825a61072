package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's COPY statement: rows copied between a table or query and a file, a program or the client.
 */
public class PgCopyStatement extends SqlStatementImpl {
  public PgCopyStatement(@NotNull IElementType elementType) {
    super(elementType);
  }
}
