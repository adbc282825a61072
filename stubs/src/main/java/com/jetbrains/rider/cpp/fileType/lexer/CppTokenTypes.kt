// Stand-in for the product's C++ token types of its frontend lexer (used by 002 and 016).
package com.jetbrains.rider.cpp.fileType.lexer

import com.intellij.psi.tree.IElementType

object CppTokenTypes {
  @JvmField val LPAR = IElementType("LPAR")
  @JvmField val RPAR = IElementType("RPAR")
  @JvmField val RBRACE = IElementType("RBRACE")
  @JvmField val COMMA = IElementType("COMMA")
  @JvmField val SEMICOLON = IElementType("SEMICOLON")
  @JvmField val EOL_COMMENT = IElementType("EOL_COMMENT")
}
