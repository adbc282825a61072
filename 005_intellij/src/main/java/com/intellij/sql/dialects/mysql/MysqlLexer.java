package com.intellij.sql.dialects.mysql;

import com.intellij.sql.dialects.base.SqlLexer;

/**
 * The lexer of the MySQL dialect: its keywords over the _MysqlLexer core.
 */
public class MysqlLexer extends SqlLexer {
  public MysqlLexer() {
    super(MysqlDialect.INSTANCE, new _MysqlLexer());
  }
}
