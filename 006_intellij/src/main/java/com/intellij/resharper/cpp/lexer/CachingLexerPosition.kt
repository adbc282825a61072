package com.intellij.resharper.cpp.lexer

import com.intellij.lexer.LexerPosition

/**
 * A position of a [CachingLexer]: its offset holds the token index, not a character offset.
 */
class CachingLexerPosition(private val tokenIndex: Int) : LexerPosition {
  override fun getOffset(): Int = tokenIndex
  override fun getState(): Int = 0
}
