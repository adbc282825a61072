package com.intellij.sql.dialects.sql92;

import com.intellij.sql.dialects.base._SqlLexer;

/**
 * The core lexer of standard SQL: as the generic one, but identifiers are quoted with double quotes only.
 */
public class _Sql92Lexer extends _SqlLexer {
  @Override
  protected boolean isIdentifierQuote(char c) {
    return c == '"';
  }
}
