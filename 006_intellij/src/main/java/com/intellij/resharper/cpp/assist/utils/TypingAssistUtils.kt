package com.intellij.resharper.cpp.assist.utils

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.codeStyle.CommonCodeStyleSettings

object TypingAssistUtils {
  /** What a Tab-like key does to a selection: replace it, or act on each selected line. */
  enum class TabOnSelectionProcessing { OVERWRITE_SELECTION, PROCESS_SELECTED_LINES }

  /** The text from the start of the range's line up to the range. */
  fun getTextBeforeCaret(editor: Editor, range: TextRange): String {
    val document = editor.document
    val lineStart = document.getLineStartOffset(document.getLineNumber(range.startOffset))
    return document.immutableCharSequence.subSequence(lineStart, range.startOffset).toString()
  }

  /** True when only blanks stand between the line start and the range. */
  fun isCaretOnIndenting(editor: Editor, range: TextRange): Boolean = getTextBeforeCaret(editor, range).isBlank()

  /**
   * Runs a Tab-like key as one command: [onCaret] for the caret, or [onLines] for the selected lines when the
   * selection is to be processed line by line.
   */
  fun handleTabOrTabLeftPressed(project: Project, editor: Editor, onCaret: (Editor, Caret) -> Boolean,
                                onLines: (Editor, Int, Int) -> Boolean, processing: TabOnSelectionProcessing): Boolean {
    val caret = editor.caretModel.currentCaret
    val range = caret.selectionRange
    return executeCommand(project, "Unindent") {
      if (processing == TabOnSelectionProcessing.PROCESS_SELECTED_LINES && range.length > 0)
        onLines(editor, editor.document.getLineNumber(range.startOffset), editor.document.getLineNumber(range.endOffset))
      else onCaret(editor, caret)
    }
  }

  /** Removes one indent step (or what is left of it) before the caret. */
  fun unindentAtCaret(editor: Editor, caret: Caret): Boolean {
    val before = getTextBeforeCaret(editor, TextRange(caret.offset, caret.offset))
    if (before.isEmpty()) return false
    val step = editor.project?.let { CodeStyle.getIndentOptions(it, editor.document).INDENT_SIZE }
      ?: CommonCodeStyleSettings.IndentOptions.DEFAULT_INDENT_OPTIONS.INDENT_SIZE
    val removed = if (before.endsWith("\t")) 1 else before.takeLastWhile { it == ' ' }.length.let { (it - 1) % step + 1 }
    val offset = caret.offset
    editor.document.deleteString(offset - removed, offset)
    caret.moveToOffset(offset - removed)
    return true
  }

  /** Removes one indent step from each line from [startLine] to [endLine]. */
  fun unindentLines(editor: Editor, startLine: Int, endLine: Int): Boolean {
    val document = editor.document
    val step = CommonCodeStyleSettings.IndentOptions.DEFAULT_INDENT_OPTIONS.INDENT_SIZE
    var changed = false
    for (line in endLine downTo startLine) {
      val start = document.getLineStartOffset(line)
      val text = document.immutableCharSequence.subSequence(start, document.getLineEndOffset(line))
      val removed = if (text.startsWith("\t")) 1 else text.takeWhile { it == ' ' }.length.coerceAtMost(step)
      if (removed > 0) { document.deleteString(start, start + removed); changed = true }
    }
    return changed
  }
}
