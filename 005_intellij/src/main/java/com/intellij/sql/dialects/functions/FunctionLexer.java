/*
 * Tokenizes prototypes on demand. start records the buffer range and at once scans the first
 * token. Each advance then scans one token from where the previous one ended. The current token's
 * type and bounds stay in fields until the next advance, and a null type marks the end of the
 * range. startsWith and indexOf bound every look-ahead by the range end, so no match reads past
 * it.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits a prototype of {@code functions.xml} into {@link FunToken}s: names, {@code : , | / ( ) [ ] { }}, {@code ...}
 * and {@code ...?}, a {@code *} right after a closing bracket, comments ({@code /* *\/}, {@code --} to the line end),
 * white space, and any other run of operator characters, or a backslash and the character it escapes, as syntax.
 * The state is kept as given; the lexer has no states of its own.
 */
public class FunctionLexer extends LexerBase {
  /**
   * Characters that extend a SYNTAX run. A run stops before any '...', so an ellipsis after an
   * operator is still its own token: '=...' gives SYNTAX '=' and then ELLIPSIS.
   */
  private static final String OPERATOR_CHARS = "=<>!+-*%&^~.@#?;";

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myState;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myState = initialState;
    myTokenEnd = startOffset;
    // Scanning here makes the first token's type and bounds readable before any advance call.
    advance();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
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
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    // The previous token's end is kept so the STAR case can look at the character just before this
    // token.
    int prevEnd = myTokenEnd;
    myTokenStart = prevEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(myTokenStart);
    int i = myTokenStart + 1;
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      myTokenType = FunToken.WHITE_SPACE;
    }
    else if (Character.isLetter(c) || c == '_' || c == '$') {
      while (i < myEnd && isNamePart(myBuffer.charAt(i))) i++;
      myTokenType = FunToken.IDENT;
    }
    else if (c == '/' && startsWith(myTokenStart, "/*")) {
      int close = indexOf("*/", myTokenStart + 2);
      i = close < 0 ? myEnd : close + 2;
      myTokenType = FunToken.COMMENT;
    }
    else if (c == '-' && startsWith(myTokenStart, "--")) {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      myTokenType = FunToken.COMMENT;
    }
    else if (c == '.' && startsWith(myTokenStart, "...")) {
      // '...?' becomes a four-character NON_GREEDY_ELLIPSIS and a plain '...' is three characters.
      // startsWith is false past the range end, so '...' at the very end is plain.
      boolean nonGreedy = startsWith(myTokenStart + 3, "?");
      i = myTokenStart + (nonGreedy ? 4 : 3);
      myTokenType = nonGreedy ? FunToken.NON_GREEDY_ELLIPSIS : FunToken.ELLIPSIS;
    }
    else if (c == '\\') {
      // A backslash takes the next character with it, whatever it is. At the range end it is a
      // one-character SYNTAX token.
      if (i < myEnd) i++;
      myTokenType = FunToken.SYNTAX;
    }
    else if (c == '*' && prevEnd > 0 && isClosing(myBuffer.charAt(prevEnd - 1))) {
      myTokenType = FunToken.STAR;
    }
    else {
      // A '/', '-' or '.' that did not start a comment or an ellipsis gets here. '/' becomes
      // SLASH, while '-' and '.' are in OPERATOR_CHARS and start a SYNTAX run.
      myTokenType = single(c);
      if (myTokenType == null) {
        if (OPERATOR_CHARS.indexOf(c) >= 0) {
          while (i < myEnd && OPERATOR_CHARS.indexOf(myBuffer.charAt(i)) >= 0 && !startsWith(i, "...")) i++;
          myTokenType = FunToken.SYNTAX;
        }
        else {
          // Any other character, such as a quote or a non-ASCII symbol, becomes a one-character
          // BAD token.
          myTokenType = FunToken.BAD;
        }
      }
    }
    myTokenEnd = i;
  }

  private static @Nullable IElementType single(char c) {
    return switch (c) {
      case '(' -> FunToken.LEFT_PAREN;
      case ')' -> FunToken.RIGHT_PAREN;
      case '[' -> FunToken.LEFT_BRACKET;
      case ']' -> FunToken.RIGHT_BRACKET;
      case '{' -> FunToken.LEFT_BRACE;
      case '}' -> FunToken.RIGHT_BRACE;
      case ':' -> FunToken.COLON;
      case ',' -> FunToken.COMMA;
      case '|' -> FunToken.BAR;
      case '/' -> FunToken.SLASH;
      default -> null;
    };
  }

  private static boolean isNamePart(char c) {
    // '#' may continue a name but not start one; a leading '#' is in OPERATOR_CHARS and lexes as
    // SYNTAX.
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  private static boolean isClosing(char c) {
    return c == ')' || c == ']' || c == '}';
  }

  private boolean startsWith(int offset, String s) {
    // Stops a match from reading past the range end, e.g. when checking for "..." two characters
    // before it.
    if (offset + s.length() > myEnd) return false;
    for (int k = 0; k < s.length(); k++) {
      if (myBuffer.charAt(offset + k) != s.charAt(k)) return false;
    }
    return true;
  }

  private int indexOf(String s, int from) {
    // Returns -1 when s does not occur wholly before the range end.
    for (int k = from; k + s.length() <= myEnd; k++) {
      if (startsWith(k, s)) return k;
    }
    return -1;
  }
}
