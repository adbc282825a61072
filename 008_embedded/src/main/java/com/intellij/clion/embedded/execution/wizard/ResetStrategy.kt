package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.ui.SimpleListCellRenderer

/**
 * How the GDB server resets the target; [key] is the value the server takes.
 */
enum class ResetStrategy(val key: String) { DEFAULT("default"), HARDWARE("hw"), SOFTWARE("sw") }

/** Shows a reset strategy by its name. */
val resetStrategyRenderer: SimpleListCellRenderer<ResetStrategy> =
  SimpleListCellRenderer.create("") { EmbeddedBundle.message("reset.strategy.${it.key}") }
