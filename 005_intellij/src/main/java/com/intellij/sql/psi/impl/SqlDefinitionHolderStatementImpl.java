/*
 * Statement node that is both a definition holder and a DDL statement, adding nothing beyond its
 * superclass constructor.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlDefinitionHolder;

import org.jetbrains.annotations.NotNull;

public class SqlDefinitionHolderStatementImpl extends SqlStatementImpl implements SqlDefinitionHolder, SqlDdlStatement {
  public SqlDefinitionHolderStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
