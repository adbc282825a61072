package com.intellij.sql.dialects.mysql;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class MysqlSyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  /**
   * Highlighting follows MysqlDialect, so a file mapped to it is lexed with its tokens.
   */
  MysqlSyntaxHighlighterFactory() {
    super(MysqlDialect.INSTANCE);
  }
}
