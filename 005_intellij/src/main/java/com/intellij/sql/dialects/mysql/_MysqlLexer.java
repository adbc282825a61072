package com.intellij.sql.dialects.mysql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base._SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * The core lexer of MySQL: as the generic one (names quoted in backticks or double quotes), with # comments to the end
 * of the line, backslash escapes in strings, and the @ of a variable (@x, @@global.x).
 */
public class _MysqlLexer extends _SqlLexer {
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
    return c == '@' ? SqlTokens.SQL_AT_SIGN : super.otherCharacter(c);
  }
}
