package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.Dbms;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lexes the text of one string literal into its escapes and the plain text between them: a doubled quote is an
 * escape of the quote; a backslash escapes the next character where the DBMS reads backslashes (MySQL always,
 * PostgreSQL in an E-prefixed string), and a backslash with nothing after it is an invalid escape.
 */
public class SqlStringTokenLexer extends LexerBase {
  private final Dbms myDbms;
  private CharSequence myBuffer;
  private int myBufferStart;
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private boolean mySlashEscapes;
  private char myQuote;
  private IElementType myTokenType;

  public SqlStringTokenLexer(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferStart = startOffset;
    myEnd = endOffset;
    CharSequence text = buffer.subSequence(startOffset, endOffset);
    mySlashEscapes = myDbms.isMysql() || myDbms.isPostgres() && StringUtil.startsWithIgnoreCase(text.toString(), "e");
    myQuote = '\'';
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\'' || text.charAt(i) == '"') {
        myQuote = text.charAt(i);
        break;
      }
    }
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    myStart = myTokenEnd;
    if (myStart >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(myStart);
    if (mySlashEscapes && c == '\\') {
      boolean complete = myStart + 1 < myEnd;
      myTokenEnd = complete ? myStart + 2 : myEnd;
      myTokenType = complete ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN : StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
      return;
    }
    if (c == myQuote && myStart + 1 < myEnd && myBuffer.charAt(myStart + 1) == myQuote && isInside(myStart)) {
      myTokenEnd = myStart + 2;
      myTokenType = StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
      return;
    }
    int i = myStart + 1;
    while (i < myEnd) {
      char ch = myBuffer.charAt(i);
      if (mySlashEscapes && ch == '\\' || ch == myQuote && i + 1 < myEnd && myBuffer.charAt(i + 1) == myQuote && isInside(i)) break;
      i++;
    }
    myTokenEnd = i;
    myTokenType = SqlTokens.SQL_STRING_TOKEN;
  }

  /**
   * Whether a quote at the offset lies between the literal's opening and closing quotes, so that a doubled one is an
   * escape and not the opening or closing quote.
   */
  private boolean isInside(int offset) {
    int open = -1;
    for (int i = myBufferStart; i < myEnd; i++) {
      if (myBuffer.charAt(i) == myQuote) {
        open = i;
        break;
      }
    }
    return open >= 0 && offset > open && offset + 1 < myEnd - 1;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
