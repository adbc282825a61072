// Stand-in for the platform's FlexLexer: the interface of a generated (JFlex-style) lexer core.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public interface FlexLexer {
  void yybegin(int state);

  int yystate();

  int getTokenStart();

  int getTokenEnd();

  /** The next token's type; null at the end of the buffer. */
  IElementType advance() throws IOException;

  void reset(CharSequence buf, int start, int end, int initialState);
}
