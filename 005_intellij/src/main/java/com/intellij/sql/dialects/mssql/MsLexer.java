package com.intellij.sql.dialects.mssql;

import com.intellij.sql.dialects.base.SqlLexer;

/**
 * The lexer of the SQL Server dialect: its keywords over the _MsLexer core.
 */
public class MsLexer extends SqlLexer {
  public MsLexer() {
    super(MsDialect.INSTANCE, new _MsLexer());
  }
}
