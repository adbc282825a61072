// Stand-in for the platform's LexerPosition: a saved lexer position to restore later.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
