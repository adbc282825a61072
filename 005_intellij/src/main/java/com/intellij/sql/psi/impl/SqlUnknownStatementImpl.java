/*
 * Statement PSI node with no behavior of its own beyond SqlStatementImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlUnknownStatement;

import org.jetbrains.annotations.NotNull;

public class SqlUnknownStatementImpl extends SqlStatementImpl implements SqlUnknownStatement {
  public SqlUnknownStatementImpl(@NotNull IElementType elementType) { super(elementType); }
}
