package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

object CppBracketMatcher {
  private val pairs = mapOf(
    CppLexerTokenNodeTypes.LPAR to CppLexerTokenNodeTypes.RPAR,
    CppLexerTokenNodeTypes.LBRACKET to CppLexerTokenNodeTypes.RBRACKET,
    CppLexerTokenNodeTypes.LBRACE to CppLexerTokenNodeTypes.RBRACE,
    CppLexerTokenNodeTypes.LT to CppLexerTokenNodeTypes.GT)

  /**
   * Walks back from the current token to the nearest unclosed [lBracket], then forward to its closer. Returns the
   * closer's start offset and leaves the lexer on the opener, or returns null (lexer moved) when either is missing.
   */
  fun hasMatchingRBracket(lBracket: IElementType?, lexer: CachingLexer): Int? {
    val rBracket = pairs[lBracket] ?: return null
    var depth = 0
    while (true) {
      val type = lexer.tokenType ?: return null
      if (type === rBracket) depth++
      else if (type === lBracket && depth-- == 0) break
      lexer.advance(-1)
    }
    val opener = lexer.currentPosition
    try {
      depth = 0
      while (true) {
        lexer.advance(1)
        val type = lexer.tokenType ?: return null
        if (type === lBracket) depth++
        else if (type === rBracket && depth-- == 0) return lexer.tokenStart
      }
    }
    finally {
      lexer.restore(opener)
    }
  }
}
