package com.intellij.sql.dialects.mssql;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class MsSyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  /**
   * Highlighting follows MsDialect, so a file mapped to it is lexed with its tokens.
   */
  MsSyntaxHighlighterFactory() {
    super(MsDialect.INSTANCE);
  }
}
