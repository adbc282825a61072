package com.intellij.resharper.cpp.assist.utils

object StringUtil {
  /** The column reached after [text] when it starts at [startColumn], with tabs going to the next tab stop. */
  fun expandTabsAndCountColumns(text: CharSequence, startColumn: Int, tabSize: Int): Int {
    var column = startColumn
    for (c in text) column = if (c == '\t') (column / tabSize + 1) * tabSize else column + 1
    return column
  }
}
