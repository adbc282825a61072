package com.intellij.resharper.cpp.assist

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.editor.Editor
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexer

/**
 * What the typing-assist heuristics work on: the editor, a caching C++ lexer over the document's current text, the
 * project's typing-assist options and the indent settings. In deferred mode, indents are registered instead of
 * written.
 */
class CppDummyFormatterContext(val editor: Editor) {
  val document get() = editor.document
  val optionsProvider: TypingAssistOptionsProvider = TypingAssistOptionsProvider.getInstance(editor.project!!)
  val keywordsProvider: ICppWeakKeywordsProvider = CppStandardKeywordsProvider
  val formatterSettings: CommonCodeStyleSettings.IndentOptions = CodeStyle.getIndentOptions(editor.project!!, editor.document)

  var defferModeIndentingMode: Boolean = false
  private val lineIndents = HashMap<Int, String>()
  private val trailingSpaces = ArrayList<IntRange>()

  private var lexer: CachingLexer? = null
  private var lexedStamp = -1L

  /** Lexes the document again after each change. */
  val cachingLexer: CachingLexer
    get() {
      val stamp = document.modificationStamp
      return lexer?.takeIf { lexedStamp == stamp } ?: CachingLexer(CppLexer()).also {
        it.start(document.immutableCharSequence, 0, document.textLength, 0)
        lexer = it
        lexedStamp = stamp
      }
    }

  fun skipParensBack(lexer: CachingLexer) = CppTypingAssistUtil.skipParensBack(lexer)

  /** The indent registered in deferred mode for [line], if any. */
  fun tryGetLineIndent(line: Int): String? = lineIndents[line]

  /** Registers [indentText] (a line break first when it starts a new line) to replace [length] chars at [offset]. */
  fun registerLineIndent(offset: Int, length: Int, line: Int, indentText: String) {
    if (indentText.startsWith("\n")) lineIndents[line + 1] = indentText.substring(1) else lineIndents[line] = indentText
  }

  fun registerTrailingSpaces(offset: Int, length: Int) {
    trailingSpaces.add(offset until offset + length)
  }
}
