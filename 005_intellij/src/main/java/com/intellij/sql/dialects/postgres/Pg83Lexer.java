/*
 * Extends the Postgres base lexer with a SqlLexer.CopyHelper whose state travels inside the
 * lexer's single int state, so restarting from a saved state restores both; each advance and
 * keyword lookup is also passed to the helper.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.SqlLexer;

import org.jetbrains.annotations.NotNull;

public class Pg83Lexer extends PgLexerBase {
  private SqlLexer.CopyHelper myCopyHelper;

  protected Pg83Lexer(SqlLanguageDialectBase dialect, FlexLexer lexer) {
    super(dialect, lexer);
  }

  private SqlLexer.CopyHelper getCopyHelper() {
    // Created on first use, which is normally the start call that every lexing pass begins with.
    return myCopyHelper == null ? myCopyHelper = new SqlLexer.CopyHelper() : myCopyHelper;
  }

  // the two upper bits of the state belong to the copy helper, the rest to the base lexer
  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // For example, initial state 0xC0000005 gives the helper 3 and the base lexer 5, since -1 >>>
    // 2 is 0x3FFFFFFF.
    getCopyHelper().start(initialState >>> 30);
    super.start(buffer, startOffset, endOffset, initialState & (-1 >>> 2));
  }

  @Override
  public int getState() {
    // Inverse of start: the helper state goes into bits 30 and 31 and the base state keeps the low
    // 30 bits.
    return getCopyHelper().getState() << 30 | super.getState() & (-1 >>> 2);
  }

  @Override
  public void advance() {
    getCopyHelper().onAdvance();
    super.advance();
  }

  @Override
  protected void lookSqlKeyword(Lexer baseLexer) {
    IElementType type = getSqlTokenType(baseLexer);
    getCopyHelper().lookaheadCopy(baseLexer, type);
  }
}
