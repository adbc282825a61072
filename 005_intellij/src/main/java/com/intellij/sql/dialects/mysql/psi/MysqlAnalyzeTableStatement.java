/*
 * Models MySQL's ANALYZE TABLE node as a plain statement element built from its element type, with
 * no behaviour of its own beyond the base class.
 */
package com.intellij.sql.dialects.mysql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL's ANALYZE TABLE statement.
 */
public class MysqlAnalyzeTableStatement extends SqlStatementImpl {
  public MysqlAnalyzeTableStatement(@NotNull IElementType elementType) {
    super(elementType);
  }
}
