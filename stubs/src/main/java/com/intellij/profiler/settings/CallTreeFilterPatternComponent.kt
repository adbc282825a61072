// Stand-in for the profiler plug-in's editor of call-tree filter patterns: one pattern a line, applied to the rules.
package com.intellij.profiler.settings

import javax.swing.JComponent
import javax.swing.JTextArea

class CallTreeFilterPatternComponent(private val manager: CallTreeFilterRuleManager) {
  private val area = JTextArea(manager.patterns.joinToString("\n"), 5, 40)

  private val edited: List<String> get() = area.text.lines().map { it.trim() }.filter { it.isNotEmpty() }

  fun createComponent(): JComponent = area

  val isModified: Boolean get() = edited != manager.patterns

  fun apply() { manager.patterns = edited }

  fun reset() { area.text = manager.patterns.joinToString("\n") }
}
