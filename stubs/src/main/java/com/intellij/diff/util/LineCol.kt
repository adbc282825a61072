// Stand-in for the platform's diff LineCol: a zero-based line and column in a document.
package com.intellij.diff.util

import com.intellij.openapi.editor.Document

data class LineCol(@JvmField val line: Int, @JvmField val column: Int) {
  companion object {
    @JvmStatic
    fun fromOffset(document: Document, offset: Int): LineCol {
      val line = document.getLineNumber(offset)
      return LineCol(line, offset - document.getLineStartOffset(line))
    }
  }
}
