package com.intellij.database.dialects.sqlite.sql;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class SqliteSyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  /**
   * Highlighting follows SqliteDialect, so a file mapped to it is lexed with its tokens.
   */
  SqliteSyntaxHighlighterFactory() {
    super(SqliteDialect.INSTANCE);
  }
}
