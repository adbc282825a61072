// Stand-in for the platform's MergingLexerAdapterBase: a lexer that merges runs of the original lexer's tokens into one,
// as its merge function says.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public abstract class MergingLexerAdapterBase extends DelegateLexer {
  private IElementType myTokenType;
  private int myState;
  private int myTokenStart;

  public MergingLexerAdapterBase(Lexer original) { super(original); }

  public abstract MergeFunction getMergeFunction();

  public Lexer getOriginal() { return getDelegate(); }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myTokenType = null;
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
    return getDelegate().getTokenStart();
  }

  @Override public void advance() {
    locateToken();
    myTokenType = null;
  }

  private void locateToken() {
    if (myTokenType != null) return;
    Lexer original = getDelegate();
    myTokenType = original.getTokenType();
    myTokenStart = original.getTokenStart();
    myState = original.getState();
    if (myTokenType == null) return;
    original.advance();
    myTokenType = getMergeFunction().merge(myTokenType, original);
  }

  @Override public LexerPosition getCurrentPosition() {
    int offset = getTokenStart();
    int state = getState();
    return new LexerPosition() {
      @Override public int getOffset() { return offset; }
      @Override public int getState() { return state; }
    };
  }

  /**
   * Restarts the original lexer at the merged token's start and state, whereas the platform's
   * class restores the original lexer's own saved position.
   */
  @Override public void restore(LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }
}
