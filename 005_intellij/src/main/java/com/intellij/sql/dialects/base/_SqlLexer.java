package com.intellij.sql.dialects.base;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;

/**
 * The core lexer of generic SQL: whitespace, line and block comments, words (SQL_IDENT; the lexer over this core turns
 * the dialect's keywords into keyword tokens), quoted identifiers ("a", `a`), string literals ('it''s'), integer and
 * float numbers, punctuation and operators. Anything else is a bad character.
 */
public class _SqlLexer implements FlexLexer {
  private CharSequence myBuffer = "";
  private int myTokenStart;
  private int myTokenEnd;
  private int myEnd;
  private int myState;

  @Override
  public void yybegin(int state) {
    myState = state;
  }

  @Override
  public int yystate() {
    return myState;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    myBuffer = buf;
    myTokenStart = myTokenEnd = start;
    myEnd = end;
    myState = initialState;
  }

  /**
   * Whether the character opens a quoted identifier, which the same character closes.
   */
  protected boolean isIdentifierQuote(char c) {
    return c == '"' || c == '`';
  }

  /**
   * The character that closes a quoted identifier the given character opens.
   */
  protected char closingQuote(char c) {
    return c;
  }

  /**
   * The length of a dollar quote's tag ($tag$) that starts at the offset, which the lexer over this core takes as the
   * opening of a dollar-quoted string; 0 where there is none, as in a dialect without such strings.
   */
  protected int dollarQuoteLength(CharSequence buffer, int start, int end) {
    return 0;
  }

  /**
   * Whether the character begins a comment to the end of the line of the dialect's own (MySQL's #).
   */
  protected boolean isOwnLineCommentStart(char c) {
    return false;
  }

  /**
   * Whether a backslash in a string literal escapes the character after it, as in MySQL's 'it\'s'.
   */
  protected boolean hasBackslashEscapes() {
    return false;
  }

  /**
   * Whether the letter before a quote opens a string whose backslashes escape the character after them (PostgreSQL's
   * E'a\nb').
   */
  protected boolean isEscapeStringPrefix(char c) {
    return false;
  }

  /**
   * The token of a character that begins no other token: a bad character, unless the dialect reads it (MySQL's @).
   */
  protected IElementType otherCharacter(char c) {
    return SqlTokens.BAD_CHARACTER;
  }

  @Override
  public IElementType advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) return null;
    char c = myBuffer.charAt(myTokenStart);
    myTokenEnd = myTokenStart + 1;
    if (Character.isWhitespace(c)) {
      while (myTokenEnd < myEnd && Character.isWhitespace(myBuffer.charAt(myTokenEnd))) myTokenEnd++;
      return SqlTokens.SQL_WHITE_SPACE;
    }
    if (c == '-' && next(1) == '-') {
      while (myTokenEnd < myEnd && myBuffer.charAt(myTokenEnd) != '\n') myTokenEnd++;
      return SqlTokens.SQL_LINE_COMMENT;
    }
    if (isOwnLineCommentStart(c)) {
      while (myTokenEnd < myEnd && myBuffer.charAt(myTokenEnd) != '\n') myTokenEnd++;
      return SqlTokens.MYSQL_LINE_COMMENT;
    }
    if (c == '/' && next(1) == '*') {
      int close = indexOf("*/", myTokenStart + 2);
      myTokenEnd = close < 0 ? myEnd : close + 2;
      return SqlTokens.SQL_BLOCK_COMMENT;
    }
    if (isEscapeStringPrefix(c) && next(1) == '\'') {
      myTokenEnd++;
      quoted('\'', true);
      return SqlTokens.SQL_STRING_TOKEN;
    }
    if (Character.isLetter(c) || c == '_') {
      while (myTokenEnd < myEnd && isWordPart(myBuffer.charAt(myTokenEnd))) myTokenEnd++;
      return SqlTokens.SQL_IDENT;
    }
    if (Character.isDigit(c) || c == '.' && Character.isDigit(next(1))) return number(c);
    if (c == '\'') {
      quoted('\'', hasBackslashEscapes());
      return SqlTokens.SQL_STRING_TOKEN;
    }
    if (isIdentifierQuote(c)) {
      quoted(closingQuote(c), false);
      return SqlTokens.SQL_IDENT_DELIMITED;
    }
    return operator(c);
  }

  /**
   * The token of the type over the given number of characters from the token's start, for a dialect's own tokens.
   */
  protected IElementType spanning(IElementType type, int length) {
    myTokenEnd = Math.min(myEnd, myTokenStart + length);
    return type;
  }

  protected static boolean isWordPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$';
  }

  protected char next(int ahead) {
    int i = myTokenStart + ahead;
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private int indexOf(String text, int from) {
    for (int i = from; i + text.length() <= myEnd; i++) {
      if (myBuffer.subSequence(i, i + text.length()).toString().equals(text)) return i;
    }
    return -1;
  }

  /**
   * To the closing quote, a doubled quote standing for one (with backslash escapes, also a quote after a backslash); an
   * unclosed text runs to the end.
   */
  private void quoted(char quote, boolean backslashEscapes) {
    while (myTokenEnd < myEnd) {
      char c = myBuffer.charAt(myTokenEnd++);
      if (c == '\\' && backslashEscapes && myTokenEnd < myEnd) {
        myTokenEnd++;
        continue;
      }
      if (c != quote) continue;
      if (myTokenEnd < myEnd && myBuffer.charAt(myTokenEnd) == quote) myTokenEnd++;
      else return;
    }
  }

  private IElementType number(char first) {
    boolean isFloat = first == '.';
    while (myTokenEnd < myEnd && Character.isDigit(myBuffer.charAt(myTokenEnd))) myTokenEnd++;
    if (!isFloat && myTokenEnd + 1 < myEnd && myBuffer.charAt(myTokenEnd) == '.' && Character.isDigit(myBuffer.charAt(myTokenEnd + 1))) {
      isFloat = true;
      myTokenEnd++;
      while (myTokenEnd < myEnd && Character.isDigit(myBuffer.charAt(myTokenEnd))) myTokenEnd++;
    }
    if (myTokenEnd < myEnd && (myBuffer.charAt(myTokenEnd) == 'e' || myBuffer.charAt(myTokenEnd) == 'E')) {
      int exponent = myTokenEnd + 1;
      if (exponent < myEnd && (myBuffer.charAt(exponent) == '+' || myBuffer.charAt(exponent) == '-')) exponent++;
      if (exponent < myEnd && Character.isDigit(myBuffer.charAt(exponent))) {
        isFloat = true;
        myTokenEnd = exponent;
        while (myTokenEnd < myEnd && Character.isDigit(myBuffer.charAt(myTokenEnd))) myTokenEnd++;
      }
    }
    return isFloat ? SqlTokens.SQL_FLOAT_TOKEN : SqlTokens.SQL_INTEGER_TOKEN;
  }

  private IElementType operator(char c) {
    char n = next(1);
    switch (c) {
      case ',': return SqlTokens.SQL_COMMA;
      case ';': return SqlTokens.SQL_SEMICOLON;
      case '.': return SqlTokens.SQL_PERIOD;
      case '(': return SqlTokens.SQL_LEFT_PAREN;
      case ')': return SqlTokens.SQL_RIGHT_PAREN;
      case '[': return SqlTokens.SQL_LEFT_BRACKET;
      case ']': return SqlTokens.SQL_RIGHT_BRACKET;
      case '{': return SqlTokens.SQL_LEFT_BRACE;
      case '}': return SqlTokens.SQL_RIGHT_BRACE;
      case '*': return SqlTokens.SQL_ASTERISK;
      case '?': return SqlTokens.SQL_QUESTION_MARK;
      case '+': return SqlTokens.SQL_OP_PLUS;
      case '-': return SqlTokens.SQL_OP_MINUS;
      case '/': return SqlTokens.SQL_OP_DIV;
      case '%': return SqlTokens.SQL_OP_MODULO;
      case '^': return SqlTokens.SQL_OP_BITWISE_XOR;
      case '~': return SqlTokens.SQL_OP_INVERT;
      case '$':
        int tag = dollarQuoteLength(myBuffer, myTokenStart, myEnd);
        if (tag == 0) return SqlTokens.SQL_DOLLAR;
        myTokenEnd = myTokenStart + tag;
        return SqlTokens.SQL_IDENT_DELIMITED;
      case ':':
        if (n == ':') return two(SqlTokens.SQL_DOUBLE_COLON);
        if (n == '=') return two(SqlTokens.SQL_OP_ASSIGN);
        return SqlTokens.SQL_COLON;
      case '=': return n == '=' ? two(SqlTokens.SQL_OP_EQEQ) : SqlTokens.SQL_OP_EQ;
      case '|': return n == '|' ? two(SqlTokens.SQL_OP_CONCAT) : SqlTokens.SQL_OP_BITWISE_OR;
      case '&': return n == '&' ? two(SqlTokens.SQL_OP_LOGICAL_AND) : SqlTokens.SQL_OP_BITWISE_AND;
      case '!': return n == '=' ? two(SqlTokens.SQL_OP_NEQ) : otherCharacter(c);
      case '<':
        if (n == '=' && next(2) == '>') {
          myTokenEnd += 2;
          return SqlTokens.SQL_OP_NULLSAFE_EQ;
        }
        if (n == '=') return two(SqlTokens.SQL_OP_LE);
        if (n == '>') return two(SqlTokens.SQL_OP_NEQ);
        if (n == '<') return two(SqlTokens.SQL_OP_LEFT_SHIFT);
        return SqlTokens.SQL_OP_LT;
      case '>':
        if (n == '=') return two(SqlTokens.SQL_OP_GE);
        if (n == '>') return two(SqlTokens.SQL_OP_RIGHT_SHIFT);
        return SqlTokens.SQL_OP_GT;
      default: return otherCharacter(c);
    }
  }

  private SqlTokenType two(SqlTokenType type) {
    myTokenEnd++;
    return type;
  }
}
