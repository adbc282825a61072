/*
 * Lexer for the SQL92 dialect that wraps the generated _Sql92Lexer and binds it to the shared
 * dialect instance.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.sql.dialects.base.SqlLexer;

public class Sql92Lexer extends SqlLexer {
  public Sql92Lexer() {
    super(Sql92Dialect.INSTANCE, new _Sql92Lexer());
  }
}
