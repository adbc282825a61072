/*
 * Small helpers shared by typing-assist code. They run code with the lexer position restored
 * afterward, run a block as an IntelliJ command and return its value, and add range and
 * line-length conveniences for Document.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.lexer.Lexer
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.TextRange
import java.util.concurrent.atomic.AtomicReference

/**
 * The saved position is restored even if action throws, so a lookahead leaves the lexer unmoved.
 */
inline fun <TLexer : Lexer, R> TLexer.use(action: () -> R): R {
  val position = currentPosition
  try {
    return action()
  } finally {
    restore(position)
  }
}

inline fun <T> executeCommand(project: Project? = null, @NlsContexts.Command name: String? = null,
                              groupId: String? = null, noinline command: () -> T): T {
  // The value is read from the reference after executeCommand returns. Because of the "!!", a null
  // left there throws NullPointerException.
  val result = AtomicReference<T?>()
  CommandProcessor.getInstance().executeCommand(project, LanguageAgnosticHelpersExecuteCommandInlinedExecuteCommandClosure(result, command), name, groupId)
  return result.get()!!
}

fun Document.deleteString(range: TextRange) {
  deleteString(range.startOffset, range.endOffset)
}

/**
 * For a line "abc\n", the result is 3, because the line end offset excludes the separator.
 */
fun Document.getLineLength(line: Int) = getLineEndOffset(line) - getLineStartOffset(line)
