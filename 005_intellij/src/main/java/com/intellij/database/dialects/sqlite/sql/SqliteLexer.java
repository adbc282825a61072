package com.intellij.database.dialects.sqlite.sql;

import com.intellij.sql.dialects.base.SqlLexer;

public class SqliteLexer extends SqlLexer {
  public SqliteLexer() {
    // Binds the _SqliteLexer core to the SQLite dialect singleton.
    super(SqliteDialect.INSTANCE, new _SqliteLexer());
  }
}
