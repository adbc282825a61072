// Stand-in for the C/C++ IDE's editor of one debug target: a name row above the subclass's rows; panels registered
// for diagnostics are validated together.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.idea.Host
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel

abstract class DebugTargetEditorBase(
  val parentConfigurable: NamedDebugTargetConfigurable,
  open val debugTargetParameters: DebugTargetParametersBase,
  val newItem: Boolean,
) {
  private val diagnosticPanels = mutableListOf<DialogPanel>()

  /** The whole editor; built on first use, after the subclass is initialised. */
  val component: DialogPanel by lazy {
    panel {
      row("Name:") { textField().bindText({ debugTargetParameters.name }, { debugTargetParameters.name = it }) }
      editorComponentsRow(this)
    }
  }

  abstract fun editorComponentsRow(panel: Panel)

  abstract fun applyEditorComponents()

  abstract fun validateEditorComponents(): List<ValidationInfo>

  open fun isModified(): Boolean = component.isModified()

  fun apply() {
    component.apply()
    applyEditorComponents()
  }

  fun registerDiagnostics(panel: DialogPanel): DialogPanel = panel.also { diagnosticPanels += it }

  @JvmName("registerDiagnosticsOfReceiver")
  fun DialogPanel.registerDiagnostics(): DialogPanel = registerDiagnostics(this)

  /** Validates every tab and prints the problems found (the host has no diagnostics bar). */
  fun showInterTabDiagnostics() {
    validateEditorComponents().forEach { Host.out("[diagnostics] ${it.message}") }
  }
}
