package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlRaiseStatementImpl;
import org.jetbrains.annotations.NotNull;

/**
 * PL/pgSQL's RAISE statement: a message or an error of a level.
 */
public class PgRaiseStatement extends SqlRaiseStatementImpl {
  public PgRaiseStatement(@NotNull IElementType elementType) {
    super(elementType);
  }
}
