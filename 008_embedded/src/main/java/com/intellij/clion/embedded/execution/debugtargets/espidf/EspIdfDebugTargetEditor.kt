/*
 * Builds the settings editor for an ESP-IDF debug target: a nested DialogPanel with a connection
 * group (UART field, warmup control) and a console group (monitor auto-start, console toggle and
 * port). The panel is created once at construction and bound to the fields of
 * debugTargetParameters. Edits stay in the components until applyEditorComponents writes them back
 * through those bindings. The base editor's modification and validation checks are extended by
 * delegating to the same panel. editorComponentsRow embeds it as a fill-aligned, resizable row.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.PortFieldValidator
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.warmupControl

class EspIdfDebugTargetEditor(
  parentConfigurable: NamedDebugTargetConfigurable,
  override val debugTargetParameters: EspIdfDebugTargetParameters,
  newItem: Boolean
) : DebugTargetEditorBase(parentConfigurable, debugTargetParameters, newItem) {

  // Re-run editor validation whenever the panel's validators fire
  private val targetPanel: DialogPanel = createTargetPanel().apply {
    // The validators are tied to the configurable's disposable, so they go away when it is
    // disposed.
    registerValidators(parentConfigurable.disposable) { validateEditorComponents() }
  }

  override fun applyEditorComponents() {
    targetPanel.apply()
  }

  /**
   * The editor counts as modified if the base editor reports a change or any bound field differs
   * from the parameters.
   */
  override fun isModified(): Boolean = super.isModified() || targetPanel.isModified()

  override fun editorComponentsRow(panel: Panel) {
    panel.row {
      cell(targetPanel).align(Align.FILL)
    }.resizableRow()
  }

  override fun validateEditorComponents(): List<ValidationInfo> = targetPanel.validateAll()

  private fun createTargetPanel(): DialogPanel = panel {
    group(EmbeddedBundle.message("border.title.connection")) {
      row {
        textField()
          .label(EmbeddedBundle.message("label.uart"))
          .bindText(debugTargetParameters::uart)
          .applyToComponent {
            // This placeholder is shown only while the field holds no text.
            emptyText.text = EmbeddedBundle.message("text.uart.auto")
          }
          .comment(EmbeddedBundle.message("uart.comment"))
      }
      warmupControl(debugTargetParameters)
    }
    group(CLionExecutionBundle.message("debug.targets.edit.label.console")) {
      row {
        checkBox(EmbeddedBundle.message("checkbox.start.monitor.after.upload"))
          .bindSelected(debugTargetParameters::autoStartMonitor)
      }
      row {
        // This cell is kept so the port field can be enabled from its state and validated against
        // it.
        val consoleEnabled = checkBox("")
          .label(EmbeddedBundle.message("enable.console"))
          .bindSelected({ debugTargetParameters.isConsoleEnabled }, { debugTargetParameters.isConsoleEnabled = it })
        intTextField()
          .bindIntText({ debugTargetParameters.consolePort }, { debugTargetParameters.consolePort = it })
          .label(CLionExecutionBundle.message("debug.targets.edit.label.console.port"))
          .validationInfo { validatePort(consoleEnabled, it) }
          .enabledIf(consoleEnabled.selected)
      }.layout(RowLayout.LABEL_ALIGNED)
    }
  }

  private fun validatePort(consoleEnabled: Cell<JBCheckBox>, field: JBTextField): ValidationInfo? {
    // An unchecked console skips the check entirely, so any port text is accepted then.
    if (!consoleEnabled.selected.invoke()) return null
    try {
      val intValue = field.text.toInt()
      val intRange = PortFieldValidator.acceptableIpPortRange
      // Both bounds are inclusive; text such as "abc" throws in toInt and drops to the error
      // below.
      if (intRange.first <= intValue && intValue <= intRange.last) return null
    }
    catch (ignored: NumberFormatException) {

    }
    // withOKEnabled keeps the dialog's OK button usable while this message is shown.
    return ValidationInfo(CLionExecutionBundle.message("dialog.message.console.port.range")).withOKEnabled()
  }
}
