// Stand-in for the C++ language engine's lexer: whitespace, line breaks, comments, identifiers (keywords included),
// literals, punctuators, and preprocessor directives with the rest of their line as one content token.
package com.intellij.resharper.cpp.lexer

import com.intellij.lexer.Lexer
import com.intellij.lexer.LexerPosition
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion as T

/**
 * Lexes the whole range from startOffset to endOffset into a token list in start, then steps
 * through that list by index; past the last token the type is null and both start and end are
 * endOffset. initialState is ignored and getState is always 0, unlike platform lexers, whose state
 * lets lexing resume mid-file, so a restart anywhere begins as at a line start. A position holds a
 * token index, so restore is only meaningful within the same start.
 */
open class CppLexer : Lexer() {
  private class Token(val type: IElementType, val start: Int, val end: Int)
  private class Position(private val index: Int, private val offset: Int) : LexerPosition {
    override fun getOffset(): Int = offset
    override fun getState(): Int = index
  }

  private var buffer: CharSequence = ""
  private var endOffset = 0
  private var tokens: List<Token> = emptyList()
  private var index = 0

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    this.buffer = buffer
    this.endOffset = endOffset
    tokens = lex(buffer, startOffset, endOffset)
    index = 0
  }

  override fun getState(): Int = 0
  override fun getTokenType(): IElementType? = tokens.getOrNull(index)?.type
  override fun getTokenStart(): Int = tokens.getOrNull(index)?.start ?: endOffset
  override fun getTokenEnd(): Int = tokens.getOrNull(index)?.end ?: endOffset
  override fun advance() { if (index < tokens.size) index++ }
  override fun getCurrentPosition(): LexerPosition = Position(index, tokenStart)
  override fun restore(position: LexerPosition) { index = position.state }
  override fun getBufferSequence(): CharSequence = buffer
  override fun getBufferEnd(): Int = endOffset

  private fun lex(s: CharSequence, from: Int, to: Int): List<Token> {
    val result = ArrayList<Token>()
    var i = from
    var lineStart = true
    fun add(type: IElementType, end: Int) { result.add(Token(type, i, end)); i = end }
    fun lineEnd(start: Int): Int { // the end of a (backslash-continued) line, before its line break
      var j = start
      while (j < to && s[j] != '\n') j += if (s[j] == '\\' && j + 1 < to && s[j + 1] == '\n') 2 else 1
      return j
    }
    while (i < to) {
      val c = s[i]
      val next = if (i + 1 < to) s[i + 1] else '\u0000'
      when {
        c == '\n' -> { add(T.NEW_LINE, i + 1); lineStart = true; continue }
        c == ' ' || c == '\t' || c == '\r' || c == '\u000c' || (c == '\\' && next == '\n') -> {
          var j = i
          while (j < to && (s[j] == ' ' || s[j] == '\t' || s[j] == '\r' || s[j] == '\u000c' || (s[j] == '\\' && j + 1 < to && s[j + 1] == '\n'))) j += if (s[j] == '\\') 2 else 1
          add(T.WHITE_SPACE, j); continue
        }
        c == '/' && next == '/' -> add(T.LINE_COMMENT, lineEnd(i))
        c == '/' && next == '*' -> { val e = s.indexOf("*/", i + 2); add(T.BLOCK_COMMENT, if (e < 0 || e + 2 > to) to else e + 2) }
        c == '#' && lineStart -> {
          var j = i + 1
          while (j < to && (s[j] == ' ' || s[j] == '\t')) j++
          val nameStart = j
          while (j < to && (s[j].isLetterOrDigit() || s[j] == '_')) j++
          val type = T.DIRECTIVE_NAMES[s.subSequence(nameStart, j).toString()] ?: T.OTHER_DIRECTIVE
          // the blanks after the name go with the directive, so that its content follows it directly
          while (j < to && (s[j] == ' ' || s[j] == '\t')) j++
          add(type, j)
          val end = lineEnd(i)
          if (end > i) add(when (type) {
            in T.INCLUDE_DIRECTIVES -> T.INCLUDE_DIRECTIVE_CONTENT
            in T.IF_DIRECTIVES, T.DEFINE_DIRECTIVE, T.UNDEF_DIRECTIVE -> T.CODE_DIRECTIVE_CONTENT
            else -> T.DIRECTIVE_CONTENT
          }, end)
        }
        c.isLetter() || c == '_' || c == '$' -> {
          var j = i
          while (j < to && (s[j].isLetterOrDigit() || s[j] == '_' || s[j] == '$')) j++
          add(T.IDENTIFIER, j)
        }
        c.isDigit() || (c == '.' && next.isDigit()) -> {
          var j = i + 1
          while (j < to && (s[j].isLetterOrDigit() || s[j] == '_' || s[j] == '.' || s[j] == '\'' ||
                            ((s[j] == '+' || s[j] == '-') && s[j - 1] in "eEpP"))) j++
          add(T.NUMERIC_LITERAL, j)
        }
        c == '"' || c == '\'' -> {
          var j = i + 1
          while (j < to && s[j] != c && s[j] != '\n') j += if (s[j] == '\\' && j + 1 < to) 2 else 1
          add(if (c == '"') T.STRING_LITERAL else T.CHARACTER_LITERAL, if (j < to && s[j] == c) j + 1 else j)
        }
        else -> {
          val p = T.PUNCTUATORS.firstOrNull { i + it.text.length <= to && s.regionMatches(i, it.text) }
          add(p ?: T.BAD_CHARACTER, i + (p?.text?.length ?: 1))
        }
      }
      lineStart = false
    }
    return result
  }

  private fun CharSequence.regionMatches(offset: Int, text: String): Boolean =
    text.indices.all { this[offset + it] == text[it] }
}
