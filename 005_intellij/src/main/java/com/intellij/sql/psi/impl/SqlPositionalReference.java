package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A column named by its 1-based position in the select list, as in {@code ORDER BY 2} or {@code GROUP BY 1}.
 */
public class SqlPositionalReference extends SqlReferenceExpressionImpl {
  public SqlPositionalReference(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * The position as written; 0 when the text is no number, which no column has.
   */
  public int getPosition() {
    return StringUtil.parseInt(getText().trim(), 0);
  }
}
