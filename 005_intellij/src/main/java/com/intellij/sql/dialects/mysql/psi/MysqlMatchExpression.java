package com.intellij.sql.dialects.mysql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlExpressionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL's full-text search, MATCH (columns) AGAINST (text [modifier]).
 */
public class MysqlMatchExpression extends SqlExpressionImpl {
  public MysqlMatchExpression(@NotNull IElementType elementType) {
    super(elementType);
  }
}
