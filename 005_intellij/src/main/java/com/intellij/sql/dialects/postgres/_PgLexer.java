package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.base._SqlLexer;

/**
 * The core lexer of PostgreSQL: as the generic one, but a name is quoted in double quotes only, and E'...' is a string with backslash escapes. Dollar-quoted strings,
 * $1 parameters and the user's operators are read by the lexer over this core (PgLexerBase).
 */
public class _PgLexer extends _SqlLexer {
  @Override
  protected boolean isIdentifierQuote(char c) {
    return c == '"';
  }

  @Override
  protected boolean isEscapeStringPrefix(char c) {
    return c == 'E' || c == 'e';
  }

  /**
   * $$ or $tag$, a tag being a name's letters, digits and underscores not starting with a digit.
   */
  @Override
  protected int dollarQuoteLength(CharSequence buffer, int start, int end) {
    int i = start + 1;
    if (i < end && Character.isDigit(buffer.charAt(i))) return 0;
    while (i < end && (Character.isLetterOrDigit(buffer.charAt(i)) || buffer.charAt(i) == '_')) i++;
    return i < end && buffer.charAt(i) == '$' ? i + 1 - start : 0;
  }
}
