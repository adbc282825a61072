// Stand-in for the C/C++ language engine's lexer token types (those OCTokenTypes shares with the lexer).
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;

public interface OCLexerTokenTypes {
  IElementType EOL_COMMENT = new IElementType("EOL_COMMENT");
}
