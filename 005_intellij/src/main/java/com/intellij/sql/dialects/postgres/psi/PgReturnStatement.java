package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlReturnStatementImpl;
import org.jetbrains.annotations.NotNull;

/**
 * PL/pgSQL's RETURN statement, also RETURN NEXT and RETURN QUERY.
 */
public class PgReturnStatement extends SqlReturnStatementImpl {
  public PgReturnStatement(@NotNull IElementType elementType) {
    super(elementType);
  }
}
