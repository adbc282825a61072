/*
 * Splits a JDBC URL template into tokens one at a time. start resets the state and reads the first
 * token, and each advance reads the next token from where the last one ended, so getTokenType,
 * getTokenStart and getTokenText describe the current token until the next advance. Two pieces of
 * state carry across tokens: whether the lexer is inside a {...} parameter, which switches it to
 * the field rules, and how many < lists are open, which decides what a comma is.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.psi.tree.IElementType;

/**
 * Lexer of JDBC URL templates such as {@code jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}}.
 * Outside a parameter every character is a token of its own ({@code \x} escapes one character); inside
 * {@code {...}} the fields are identifiers separated by {@code :}. A {@code ,} separates list branches
 * inside {@code <...>} and is a plain character elsewhere.
 */
final class JdbcTemplateLexer {
  private CharSequence myBuffer = "";
  private int myStart;
  private int myEnd;
  private IElementType myType;
  private boolean myInParameter;
  /**
   * Count of open < lists; a > with none open leaves it at zero instead of going negative, so a
   * stray > never hides a later list.
   */
  private int myListDepth;

  void start(CharSequence buffer) {
    myBuffer = buffer;
    myEnd = 0;
    myInParameter = false;
    myListDepth = 0;
    advance();
  }

  IElementType getTokenType() {
    return myType;
  }

  int getTokenStart() {
    return myStart;
  }

  String getTokenText() {
    return myBuffer.subSequence(myStart, myEnd).toString();
  }

  CharSequence getBufferSequence() {
    return myBuffer;
  }

  void advance() {
    myStart = myEnd;
    if (myStart >= myBuffer.length()) {
      // A null type marks the end of the buffer; advancing again keeps returning null.
      myType = null;
      return;
    }
    char c = myBuffer.charAt(myStart);
    myEnd = myStart + 1;
    if (myInParameter) {
      if (c == '}') {
        myInParameter = false;
        myType = TemplateToken.PARAM_END;
      }
      else if (c == ':') {
        myType = TemplateToken.SEPARATOR;
      }
      else {
        // Identifier: rescan from the token's first character up to the next } or :, where a
        // backslash carries the following character with it, so \} stays in the name. For
        // {host::localhost} the tokens are PARAM_BEGIN, IDENTIFIER host, SEPARATOR, SEPARATOR,
        // IDENTIFIER localhost, PARAM_END; an empty field gives no identifier.
        myEnd = myStart;
        while (myEnd < myBuffer.length()) {
          char d = myBuffer.charAt(myEnd);
          if (d == '}' || d == ':') break;
          myEnd += d == '\\' && myEnd + 1 < myBuffer.length() ? 2 : 1;
        }
        myType = TemplateToken.IDENTIFIER;
      }
      return;
    }
    switch (c) {
      case '\\' -> {
        // A backslash at the very end of the buffer is a one-character CHAR.
        if (myEnd < myBuffer.length()) myEnd++;
        myType = TemplateToken.CHAR;
      }
      case '{' -> {
        myInParameter = true;
        myType = TemplateToken.PARAM_BEGIN;
      }
      case '(' -> myType = TemplateToken.GROUP_BEGIN;
      case ')' -> myType = TemplateToken.GROUP_END;
      case '[' -> myType = TemplateToken.OPT_GROUP_BEGIN;
      case ']' -> myType = TemplateToken.OPT_GROUP_END;
      case '<' -> {
        myListDepth++;
        myType = TemplateToken.LIST_BEGIN;
      }
      case '>' -> {
        if (myListDepth > 0) myListDepth--;
        myType = TemplateToken.LIST_END;
      }
      case ',' -> myType = myListDepth > 0 ? TemplateToken.SEPARATOR : TemplateToken.CHAR;
      case '!' -> myType = TemplateToken.NEGATION;
      case '?' -> myType = TemplateToken.OPTIONALITY;
      default -> myType = TemplateToken.CHAR;
    }
  }
}
