// Stand-in for the C++ language engine's token type helpers.
package com.intellij.resharper.cpp.lexer

import com.intellij.psi.tree.IElementType

object CppLexerTokenTypeUtil {
  /** The text after a directive keyword on its line(s). */
  @JvmStatic
  fun isDirectiveContent(type: IElementType?): Boolean =
    type === CppLexerTokenNodeTypes.DIRECTIVE_CONTENT || type === CppLexerTokenNodeTypes.CODE_DIRECTIVE_CONTENT ||
    type === CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT
}
