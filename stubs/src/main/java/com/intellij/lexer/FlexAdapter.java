// Stand-in for the platform's FlexAdapter: a Lexer over a FlexLexer core.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class FlexAdapter extends LexerBase {
  private final FlexLexer myFlex;
  private IElementType myTokenType;
  private CharSequence myText;
  private int myTokenStart;
  private int myTokenEnd;
  private int myBufferEnd;
  private int myState;
  private boolean myFailed;

  public FlexAdapter(FlexLexer flex) { myFlex = flex; }

  public FlexLexer getFlex() { return myFlex; }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myText = buffer;
    myTokenStart = myTokenEnd = startOffset;
    myBufferEnd = endOffset;
    myFlex.reset(myText, startOffset, endOffset, initialState);
    myTokenType = null;
    myFailed = false;
  }

  @Override public int getState() {
    locateToken();
    return myState;
  }

  @Override public IElementType getTokenType() {
    locateToken();
    return myTokenType;
  }

  @Override public int getTokenStart() {
    locateToken();
    return myTokenStart;
  }

  @Override public int getTokenEnd() {
    locateToken();
    return myTokenEnd;
  }

  @Override public void advance() {
    locateToken();
    myTokenType = null;
  }

  @Override public CharSequence getBufferSequence() { return myText; }

  @Override public int getBufferEnd() { return myBufferEnd; }

  protected void locateToken() {
    if (myTokenType != null || myFailed) return;
    myTokenStart = myTokenEnd;
    myState = myFlex.yystate();
    try {
      myTokenType = myFlex.advance();
      myTokenEnd = myTokenType == null ? myTokenStart : myFlex.getTokenEnd();
    }
    catch (IOException | Error e) {
      myFailed = true;
      myTokenType = com.intellij.psi.TokenType.BAD_CHARACTER;
      myTokenEnd = myBufferEnd;
    }
    if (myTokenType == null) myFailed = true;
  }

  @Override public String toString() { return "FlexAdapter for " + myFlex.getClass().getName(); }
}
