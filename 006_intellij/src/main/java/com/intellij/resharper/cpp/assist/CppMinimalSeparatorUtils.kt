package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CppLexer
import com.intellij.resharper.cpp.lexer.CppLexerPunctuatorTokenNodeType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

/** What must stand between two tokens so that they stay two tokens. */
enum class CppMinimalSeparator { NONE, SPACE }

object CppMinimalSeparatorUtils {
  /** SPACE when the two tokens, written side by side, would lex as something else (`a` `b`, `+` `+`, `/` `/`). */
  fun getMinimalSeparator(left: IElementType, right: IElementType?): CppMinimalSeparator {
    val leftText = sample(left) ?: return CppMinimalSeparator.NONE
    val rightText = right?.let(::sample) ?: return CppMinimalSeparator.NONE
    val lexer = CppLexer()
    lexer.start(leftText + rightText)
    val keepsApart = lexer.tokenType === left && lexer.tokenEnd == leftText.length
                     && lexer.apply { advance() }.tokenType === right && lexer.tokenEnd == leftText.length + rightText.length
    return if (keepsApart) CppMinimalSeparator.NONE else CppMinimalSeparator.SPACE
  }

  /** A text that lexes as a token of [type], for the types whose joins matter. */
  private fun sample(type: IElementType): String? = when {
    type is CppLexerPunctuatorTokenNodeType -> type.text
    type === CppLexerTokenNodeTypes.IDENTIFIER -> "a"
    type === CppLexerTokenNodeTypes.NUMERIC_LITERAL -> "0"
    else -> null
  }
}
