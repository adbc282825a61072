// Stand-in for the C/C++ language engine's view of a file as clangd sees it: LSP positions to document offsets.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import org.eclipse.lsp4j.Position

class ClangFileFacade(val file: VirtualFile, val document: Document) {
  val text: CharSequence get() = document.charsSequence

  /** The line and column of [offset], or null when it is outside the document. */
  fun getLineColumn(offset: Int): com.intellij.openapi.util.text.LineColumn? =
    com.intellij.openapi.util.text.StringUtil.offsetToLineColumn(document.charsSequence, offset)

  /** The offset of [position], or null when its line is outside the document. */
  fun getOffset(position: Position): Int? {
    if (position.line < 0 || position.line >= document.lineCount) return null
    val start = document.getLineStartOffset(position.line)
    return minOf(start + position.character, document.getLineEndOffset(position.line))
  }
}
