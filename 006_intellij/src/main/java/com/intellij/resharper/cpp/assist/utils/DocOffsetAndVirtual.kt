/*
 * Places the caret at a document offset plus extra columns beyond it. When the editor has no
 * virtual space, those columns are filled with inserted spaces. It also converts an offset to a
 * line and column pair.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.LogicalPosition

/** A document offset and how many columns of virtual space lie past it. */
data class DocOffsetAndVirtual(val offset: Int, val virtualDelta: Int)

fun CaretModel.moveTo(offset: DocOffsetAndVirtual) {
  val editor = currentCaret.editor
  val document = editor.document

  /**
   * The position is taken before any insertion, so added spaces do not shift the target line or
   * column.
   */
  val coords = editor.offsetToLogicalPosition(offset.offset)
  if (!editor.settings.isVirtualSpace && offset.virtualDelta > 0) {
    val insertedSpaces = " ".repeat(offset.virtualDelta)
    document.insertString(offset.offset, insertedSpaces)
  }

  /**
   * An offset at column 4 with virtualDelta 3 puts the caret at column 7.
   */
  moveToLogicalPosition(LogicalPosition(coords.line, coords.column + offset.virtualDelta))
}

private fun Document.offsetToDocCoordinates(offset_: Int): DocCoordinates {
  // Offsets outside 0..textLength throw IllegalArgumentException. The column is the character
  // count from the line start.
  require(0 <= offset_ && offset_ <= textLength)
  val line = getLineNumber(offset_)
  val lineStartOffset = getLineStartOffset(line)
  val column = offset_ - lineStartOffset

  return DocCoordinates(line, column)
}
