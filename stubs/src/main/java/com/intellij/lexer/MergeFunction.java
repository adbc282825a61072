// Stand-in for the platform's MergeFunction: the type of one token made of a run of the original lexer's tokens.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public interface MergeFunction {
  /** Called with the run's first type and the lexer past that token; advances it over the rest of the run. */
  IElementType merge(IElementType type, Lexer originalLexer);
}
