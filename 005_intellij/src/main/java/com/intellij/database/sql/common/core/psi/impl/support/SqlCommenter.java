/*
 * Tells the platform's comment actions which strings open and close SQL comments, and which lexed
 * token a line comment is.
 */
package com.intellij.database.sql.common.core.psi.impl.support;

import com.intellij.lang.CodeDocumentationAwareCommenter;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

/**
 * The comments of SQL: lines start with "--", blocks go between "/*" and "*&#47;".
 */
public class SqlCommenter implements CodeDocumentationAwareCommenter {
  @Override
  public String getLineCommentPrefix() {
    return "--";
  }

  @Override
  public String getBlockCommentPrefix() {
    return "/*";
  }

  @Override
  public String getBlockCommentSuffix() {
    return "*/";
  }

  /**
   * Lets line comments in a lexed file be recognised by their token rather than by their text.
   */
  @Override
  public IElementType getLineCommentTokenType() {
    return SqlTokens.SQL_LINE_COMMENT;
  }
}
