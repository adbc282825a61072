package com.intellij.sql.dialects.postgres;

/**
 * The lexer of the PostgreSQL dialect: its keywords over the _PgLexer core.
 */
public class PgLexer extends Pg83Lexer {
  public PgLexer() {
    super(PgDialect.INSTANCE, new _PgLexer());
  }
}
