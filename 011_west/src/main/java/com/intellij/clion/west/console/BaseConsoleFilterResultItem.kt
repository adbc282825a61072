package com.intellij.clion.west.console

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.project.Project

/**
 * A console hint: the range it highlights becomes a link with [text]; following it runs [onReferenceClick].
 */
internal abstract class BaseConsoleFilterResultItem(
  val project: Project,
  highlightStartOffset: Int,
  highlightEndOffset: Int,
  val text: String,
) : Filter.ResultItem(highlightStartOffset, highlightEndOffset, null) {
  abstract fun onReferenceClick()

  override fun getHyperlinkInfo(): HyperlinkInfo = HyperlinkInfo { onReferenceClick() }
}
