// Stand-in for the C/C++ language engine's lexer token types (those OCTokenTypes shares with the lexer).
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;

public interface OCLexerTokenTypes {
  IElementType EOL_COMMENT = new IElementType("EOL_COMMENT");
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL");
  IElementType SEMICOLON = new IElementType("SEMICOLON");
  IElementType COLON = new IElementType("COLON");
  IElementType PLUSPLUS = new IElementType("PLUSPLUS");
  IElementType MINUSMINUS = new IElementType("MINUSMINUS");
}
