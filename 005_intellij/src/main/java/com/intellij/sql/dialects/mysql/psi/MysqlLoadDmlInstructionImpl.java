package com.intellij.sql.dialects.mysql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * The data change of MySQL's LOAD DATA and LOAD XML: rows from a file into a table.
 */
public class MysqlLoadDmlInstructionImpl extends SqlDmlInstructionImpl {
  public MysqlLoadDmlInstructionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
