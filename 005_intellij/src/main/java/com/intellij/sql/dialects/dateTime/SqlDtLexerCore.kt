package com.intellij.sql.dialects.dateTime

import com.intellij.lexer.FlexLexer
import com.intellij.psi.tree.IElementType

/**
 * The scanner shared by the dialects' date-time lexer cores: runs of spaces (as [whitespace]), of digits (NUMBER) and
 * of letters (IDENTIFIER), the delimiter characters, any other punctuation as a generic delimiter, and anything else
 * as a bad character.
 */
abstract class SqlDtLexerCore(private val whitespace: IElementType) : FlexLexer {
  private var buffer: CharSequence = ""
  private var tokenStart = 0
  private var tokenEnd = 0
  private var end = 0
  private var state = 0

  override fun yybegin(state: Int) {
    this.state = state
  }

  override fun yystate(): Int = state

  override fun getTokenStart(): Int = tokenStart

  override fun getTokenEnd(): Int = tokenEnd

  override fun reset(buf: CharSequence, start: Int, end: Int, initialState: Int) {
    buffer = buf
    tokenStart = start
    tokenEnd = start
    this.end = end
    state = initialState
  }

  override fun advance(): IElementType? {
    tokenStart = tokenEnd
    if (tokenStart >= end) return null
    val c = buffer[tokenStart]
    tokenEnd = tokenStart + 1
    return when {
      c.isWhitespace() -> { skipWhile { it.isWhitespace() }; whitespace }
      c in '0'..'9' -> { skipWhile { it in '0'..'9' }; SqlDtToken.NUMBER }
      c.isLetter() -> { skipWhile { it.isLetter() }; SqlDtToken.IDENTIFIER }
      else -> delimiter(c)
    }
  }

  /** The type of a one-character token that is no space, digit or letter. */
  protected open fun delimiter(c: Char): IElementType = when (c) {
    '+' -> SqlDtToken.PLUS
    '-' -> SqlDtToken.MINUS
    '.' -> SqlDtToken.DOT
    '/' -> SqlDtToken.SLASH
    ':' -> SqlDtToken.COLON
    '_' -> SqlDtToken.UNDERSCORE
    else -> if (c.code < 128 && !c.isLetterOrDigit() && !c.isISOControl()) SqlDtToken.GENERIC_DELIMITER else SqlDtToken.BAD_CHARACTER
  }

  private inline fun skipWhile(predicate: (Char) -> Boolean) {
    while (tokenEnd < end && predicate(buffer[tokenEnd])) tokenEnd++
  }
}
