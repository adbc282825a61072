package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import org.jetbrains.annotations.NotNull;

/**
 * SIGNAL, or RESIGNAL (which raises again the condition being handled).
 */
public class SqlSignalStatement extends SqlRaiseStatementImpl {
  public SqlSignalStatement(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public boolean isReraise() {
    return getNode().getElementType() == SqlCompositeElementTypes.SQL_RESIGNAL_STATEMENT;
  }
}
