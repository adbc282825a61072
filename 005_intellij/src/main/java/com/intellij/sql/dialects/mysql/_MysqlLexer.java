package com.intellij.sql.dialects.mysql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base._SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * The core lexer of MySQL: as the generic one (names quoted in backticks or double quotes), with # comments to the end
 * of the line, backslash escapes in strings, and the @ of a user variable (@x) and the @@ of a system one (@@x), which the
 * parser takes as a variable's prefix; @@global and @@session are one word, a scope the variable's name follows.
 */
public class _MysqlLexer extends _SqlLexer {
  /** The scopes of a system variable that the parser reads as one word with their @@ (@@global.x). */
  private static final String[] SCOPES = {"global", "session"};

  @Override
  protected boolean isOwnLineCommentStart(char c) {
    return c == '#';
  }

  @Override
  protected boolean hasBackslashEscapes() {
    return true;
  }

  @Override
  protected IElementType otherCharacter(char c) {
    if (c != '@') return super.otherCharacter(c);
    if (next(1) != '@') return SqlTokens.SQL_AT_SIGN;
    for (String scope : SCOPES) {
      if (isNext(scope, 2) && !isWordPart(next(2 + scope.length()))) return spanning(SqlTokens.SQL_IDENT, 2 + scope.length());
    }
    return spanning(SqlTokens.SQL_IDENT, 2);
  }

  /**
   * Whether the text, in any case, stands at the offset from the token's start.
   */
  private boolean isNext(String text, int offset) {
    for (int i = 0; i < text.length(); i++) {
      if (Character.toLowerCase(next(offset + i)) != text.charAt(i)) return false;
    }
    return true;
  }
}
