package com.intellij.resharper.cpp.assist.utils

object FormatterImplHelper {
  /** The indent one step deeper than [baseIndent]. */
  fun addIndent(baseIndent: CharSequence, indentStep: String): String = baseIndent.toString() + indentStep
}
