// Stand-in for the C/C++ language engine's token types (the ones its lexer stand-in makes).
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;

public interface OCTokenTypes extends OCLexerTokenTypes {
  IElementType BLOCK_COMMENT = new IElementType("BLOCK_COMMENT");
  IElementType DOC_COMMENT = new IElementType("DOC_COMMENT");
  IElementType CONDITIONALLY_NON_COMPILED_COMMENT = new IElementType("CONDITIONALLY_NON_COMPILED_COMMENT");
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
  IElementType IDENTIFIER = new IElementType("IDENTIFIER");
  IElementType DIRECTIVE = new IElementType("DIRECTIVE");
  IElementType OTHER = new IElementType("OTHER");
}
