package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base._SqlLexer;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The core lexer of Oracle: names quoted in double quotes only; the alternative quoting of strings (q'[...]', with
 * [] {} () <> or any other character as the delimiter) and national strings (N'...', NQ'...') as one string each; the
 * outer-join mark (+), the exponent **, the comparisons ^= and ~=, the range .., the association =>, a database
 * link's @; and a slash alone on its line, which ends a PL/SQL unit in a script.
 */
public class _OraLexer extends _SqlLexer {
  /** The association of a named argument with its value, as in {@code f(p => 1)}. */
  private static final IElementType ASSOCIATION = SqlTokenRegistry.getType("=>");

  private CharSequence myBuffer = "";
  private int myStart;

  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    super.reset(buf, start, end, initialState);
    myBuffer = buf;
    myStart = start;
  }

  @Override
  protected boolean isIdentifierQuote(char c) {
    return c == '"';
  }

  @Override
  public IElementType advance() {
    IElementType type = super.advance();
    if (type == null) return null;
    int length = getTokenEnd() - getTokenStart();
    if (type == SqlTokens.SQL_IDENT && length <= 2 && next(length) == '\'') return prefixedString(length);
    if (type == SqlTokens.SQL_LEFT_PAREN && next(1) == '+' && next(2) == ')') return spanning(SqlTokens.ORA_OP_JOIN, 3);
    if (type == SqlTokens.SQL_ASTERISK && next(1) == '*') return spanning(SqlTokens.ORA_POWER, 2);
    if (type == SqlTokens.SQL_OP_BITWISE_XOR && next(1) == '=') return spanning(SqlTokens.SQL_OP_NEQ3, 2);
    if (type == SqlTokens.SQL_OP_INVERT && next(1) == '=') return spanning(SqlTokens.SQL_OP_NEQ4, 2);
    if (type == SqlTokens.SQL_PERIOD && next(1) == '.') return spanning(SqlTokens.SQL_DOUBLE_PERIOD, 2);
    if (type == SqlTokens.SQL_OP_EQ && next(1) == '>') return spanning(ASSOCIATION, 2);
    if (type == SqlTokens.SQL_OP_DIV && isAloneOnLine()) return SqlTokens.ORAP_SLASH_DELIMITER_TOKEN;
    return type;
  }

  @Override
  protected IElementType otherCharacter(char c) {
    return c == '@' ? SqlTokens.SQL_AT_SIGN : super.otherCharacter(c);
  }

  /**
   * A string after its prefix of the given length (N, Q or NQ in any case); a name that is no such prefix stays a name.
   */
  private IElementType prefixedString(int prefixLength) {
    String prefix = String.valueOf(next(0)) + (prefixLength == 2 ? String.valueOf(next(1)) : "");
    prefix = prefix.toUpperCase();
    if (prefix.equals("N")) return spanning(SqlTokens.SQL_STRING_TOKEN, 1 + quotedLength(prefixLength));
    if (!prefix.equals("Q") && !prefix.equals("NQ")) return SqlTokens.SQL_IDENT;
    char open = next(prefixLength + 1);
    if (open == 0) return SqlTokens.SQL_IDENT;
    char close = open == '[' ? ']' : open == '{' ? '}' : open == '(' ? ')' : open == '<' ? '>' : open;
    int i = prefixLength + 2;
    while (next(i) != 0 && !(next(i) == close && next(i + 1) == '\'')) i++;
    return spanning(SqlTokens.SQL_STRING_TOKEN, next(i) == 0 ? i : i + 2);
  }

  /** The length of a plain quoted string from the quote at the offset, a doubled quote standing for one. */
  private int quotedLength(int quoteOffset) {
    int i = quoteOffset + 1;
    while (next(i) != 0) {
      if (next(i) == '\'') {
        if (next(i + 1) != '\'') return i + 1 - quoteOffset;
        i++;
      }
      i++;
    }
    return i - quoteOffset;
  }

  /** Whether only blanks stand before the token on its line and after it up to the line's end. */
  private boolean isAloneOnLine() {
    for (int i = getTokenStart() - 1; i >= myStart; i--) {
      char c = myBuffer.charAt(i);
      if (c == '\n') break;
      if (!Character.isWhitespace(c)) return false;
    }
    for (int i = 1; ; i++) {
      char c = next(i);
      if (c == 0 || c == '\n') return true;
      if (!Character.isWhitespace(c)) return false;
    }
  }
}
