package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class PgSyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  /**
   * Highlighting follows PgDialect, so a file mapped to it is lexed with its tokens.
   */
  PgSyntaxHighlighterFactory() {
    super(PgDialect.INSTANCE);
  }
}
