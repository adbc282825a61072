// Stand-in for the platform's LexerBase: a lexer whose position is its token start and state.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
  @Override public LexerPosition getCurrentPosition() {
    int offset = getTokenStart();
    int state = getState();
    return new LexerPosition() {
      @Override public int getOffset() { return offset; }
      @Override public int getState() { return state; }
    };
  }

  @Override public void restore(LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }
}
