package com.intellij.sql.dialects.mysql;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;

/**
 * The lexer of the MySQL dialect: its keywords over the _MysqlLexer core, and the client's DELIMITER command: at a
 * statement's start, DELIMITER and the text after it on its line (a MYSQL_DELIMITER_TOKEN), which then ends the
 * statements after it until another DELIMITER sets ';' again.
 */
public class MysqlLexer extends SqlLexer {
  /** The tokens that a custom delimiter is never looked for in. */
  private static final TokenSet OPAQUE = TokenSet.orSet(SqlTokens.WS_OR_COMMENTS, TokenSet.create(
    SqlTokens.SQL_STRING_TOKEN, SqlTokens.SQL_IDENT_DELIMITED));

  private String myDelimiter;
  private boolean myStatementStart;

  public MysqlLexer() {
    super(MysqlDialect.INSTANCE, new _MysqlLexer());
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelimiter = null;
    myStatementStart = true;
    super.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  protected void lookAhead(@NotNull Lexer baseLexer) {
    IElementType type = getSqlTokenType(baseLexer);
    if (type == MysqlTokens.MYSQL_DELIMITER && myStatementStart) {
      advanceAs(baseLexer, type);
      if (baseLexer.getTokenType() == SqlTokens.SQL_WHITE_SPACE && !StringUtil.contains(baseLexer.getTokenText(), "\n")) {
        advanceAs(baseLexer, SqlTokens.SQL_WHITE_SPACE);
      }
      CharSequence buf = baseLexer.getBufferSequence();
      int start = baseLexer.getTokenStart();
      int end = start;
      while (end < baseLexer.getBufferEnd() && !Character.isWhitespace(buf.charAt(end))) end++;
      if (end > start) {
        String delimiter = buf.subSequence(start, end).toString();
        myDelimiter = delimiter.equals(";") ? null : delimiter;
        addToken(end, SqlTokens.MYSQL_DELIMITER_TOKEN);
        baseLexer.start(buf, end, baseLexer.getBufferEnd(), 0);
      }
      return;
    }
    if (myDelimiter != null && !OPAQUE.contains(type) && lookAheadDelimiter(baseLexer)) {
      myStatementStart = true;
      return;
    }
    if (!SqlTokens.WS_OR_COMMENTS.contains(type)) myStatementStart = isStatementSeparator(type);
    advanceAs(baseLexer, type);
  }

  /**
   * The custom delimiter where it begins in the base lexer's token (as in END//), with the text before it read as its
   * own tokens; false where it does not.
   */
  private boolean lookAheadDelimiter(Lexer baseLexer) {
    CharSequence buf = baseLexer.getBufferSequence();
    int bufferEnd = baseLexer.getBufferEnd();
    for (int i = baseLexer.getTokenStart(); i < baseLexer.getTokenEnd(); i++) {
      if (!StringUtil.startsWith(buf, i, myDelimiter)) continue;
      if (i > baseLexer.getTokenStart()) {
        baseLexer.start(buf, baseLexer.getTokenStart(), i, 0);
        while (baseLexer.getTokenType() != null) lookSqlKeyword(baseLexer);
      }
      addToken(i + myDelimiter.length(), SqlTokens.MYSQL_DELIMITER_TOKEN);
      baseLexer.start(buf, i + myDelimiter.length(), bufferEnd, 0);
      return true;
    }
    return false;
  }
}
