package com.intellij.sql.dialects.mysql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.mysql.MysqlTokens;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MySQL's DELIMITER command, which sets the text that ends the statements after it.
 */
public class MysqlDelimiterStatementImpl extends SqlStatementImpl {
  public MysqlDelimiterStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * The new delimiter: the text after the DELIMITER word; null when none follows it.
   */
  public @Nullable String getDelimiter() {
    PsiElement keyword = getFirstChild();
    while (keyword != null && PsiUtilCore.getElementType(keyword) != MysqlTokens.MYSQL_DELIMITER) keyword = keyword.getNextSibling();
    if (keyword == null) return null;
    String text = getText().substring(keyword.getStartOffsetInParent() + keyword.getTextLength()).trim();
    return text.isEmpty() ? null : text;
  }
}
