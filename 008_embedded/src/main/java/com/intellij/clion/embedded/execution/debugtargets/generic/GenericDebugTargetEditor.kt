package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Panel
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable

/**
 * Edits a generic debug target as three tabbed form panels for the GDB server, the target and the
 * debugger, all built over the same parameters object. The overridden hooks lay out, validate,
 * apply and report changes by combining the three panels.
 */
class GenericDebugTargetEditor(
  parent: NamedDebugTargetConfigurable,
  debugTargetParameters: GenericDebugTargetParameters,
  newItem: Boolean
) : DebugTargetEditorBase(parent, debugTargetParameters, newItem) {
  private val gdbPanel: DialogPanel

  private val gdbServerPanel: DialogPanel

  private val gdbTargetPanel: DialogPanel

  init {
    // Each panel gets showInterTabDiagnostics as its callback and is then registered for
    // diagnostics, and the two panels below follow the same pattern.
    gdbPanel = GenericDebugTargetGdbPanel(parent.project, debugTargetParameters)
      { showInterTabDiagnostics() }
      .createPanel(true).registerDiagnostics()

    gdbServerPanel = createGdbServerTab(parent.project,
                                        parent.disposable,
                                        debugTargetParameters
                                          ) { showInterTabDiagnostics() }
      .registerDiagnostics()

    gdbTargetPanel = createTargetTab(debugTargetParameters) { showInterTabDiagnostics() }
      .registerDiagnostics()
  }

  /**
   * Results from all three panels are kept, starting with the debugger panel, so errors on one tab
   * do not hide another's.
   */
  override fun validateEditorComponents(): List<ValidationInfo> {
    val result = gdbPanel.validateAll().toMutableList()
    result.addAll(gdbServerPanel.validateAll())
    result.addAll(gdbTargetPanel.validateAll())
    return result
  }

  /**
   * The tabs sit in one cell filling a resizable row, so they grow with the dialog.
   */
  override fun editorComponentsRow(panel: Panel) {
    panel.row {
      val tabs = JBTabbedPane()
      tabs.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.gdbserver"), gdbServerPanel)
      tabs.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.target"), gdbTargetPanel)
      tabs.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.debugger"), gdbPanel)

      cell(tabs).align(Align.FILL)
    }.resizableRow()
  }

  override fun applyEditorComponents() {
    gdbPanel.apply()
    gdbServerPanel.apply()
    gdbTargetPanel.apply()
  }

  /**
   * The base editor and its own component are checked too, so a change anywhere marks the target
   * as modified.
   */
  override fun isModified(): Boolean {
    return super.isModified() || component.isModified() || gdbPanel.isModified()
           || gdbServerPanel.isModified() || gdbTargetPanel.isModified()
  }
}
