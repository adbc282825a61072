package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's IMPORT FOREIGN SCHEMA statement: the foreign tables of a remote schema made on a server.
 */
public class PgImportForeignSchemaStatement extends SqlStatementImpl {
  public PgImportForeignSchemaStatement(@NotNull IElementType elementType) {
    super(elementType);
  }
}
