/*
 * Builds the connection group of the ST-LINK debugger tab: the inherited persistent-session
 * settings, then an integer field bound to the parameters' gdbServerPort. The created cell is kept
 * in portField so other code can reach the field after the panel is built. portField stays null
 * until connectionSettings has run.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.clion.embedded.execution.debugtargets.DebugTargetGdbPanel
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindIntText
import com.jetbrains.cidr.cpp.CLionExecutionBundle

/**
 * The debugger tab of a ST-LINK target: GDB connects to the ST-LINK GDB server on localhost at the port given here.
 */
class STLinkDebugTargetGdbPanel(
  project: Project,
  parameters: STLinkDebugTargetParameters,
  diagnosticsCallBack: () -> Any,
) : DebugTargetGdbPanel<STLinkDebugTargetParameters>(project, parameters, diagnosticsCallBack) {
  var portField: Cell<JBTextField>? = null
    private set

  override fun connectionSettings(panel: Panel) {
    panel.group(CLionExecutionBundle.message("debug.targets.edit.group.connection")) {
      persistentSessionSettings(this)
      row(CLionExecutionBundle.message("debug.targets.edit.label.gdb.port")) {
        // bindIntText reads gdbServerPort into the field on reset and writes the parsed number
        // back on apply.
        portField = intTextField().bindIntText(debugTargetParameters::gdbServerPort)
      }
    }
  }
}
