package com.intellij.database.dialects.sqlite.sql;

import com.intellij.sql.dialects.base._SqlLexer;

/**
 * The core lexer of SQLite: as the generic one, but a name may also be quoted in brackets, [a b].
 */
public class _SqliteLexer extends _SqlLexer {
  @Override
  protected boolean isIdentifierQuote(char c) {
    return c == '"' || c == '`' || c == '[';
  }

  @Override
  protected char closingQuote(char c) {
    return c == '[' ? ']' : c;
  }
}
