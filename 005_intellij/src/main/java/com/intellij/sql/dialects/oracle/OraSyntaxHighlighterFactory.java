package com.intellij.sql.dialects.oracle;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class OraSyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  /**
   * Highlighting follows OraDialect, so a file mapped to it is lexed with its tokens.
   */
  OraSyntaxHighlighterFactory() {
    super(OraDialect.INSTANCE);
  }
}
