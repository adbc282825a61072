/*
 * Builds the Connection group of a generic debug target's debugger tab with the UI DSL. It holds
 * the shared persistent-session row, then a text field, a checkbox and a four-row text area, bound
 * to the remote string, the custom-script switch and the custom script. The bindings read the
 * parameters when the form resets and write them back when it applies, so the panel itself keeps
 * no copies of these values.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.clion.embedded.execution.debugtargets.DebugTargetGdbPanel
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.rows
import com.jetbrains.cidr.cpp.CLionExecutionBundle

/**
 * The debugger tab of a generic target: the connection is either "target remote" with the given arguments or
 * the custom script.
 */
class GenericDebugTargetGdbPanel(
  project: Project,
  parameters: GenericDebugTargetParameters,
  diagnosticsCallBack: () -> Any,
) : DebugTargetGdbPanel<GenericDebugTargetParameters>(project, parameters, diagnosticsCallBack) {
  override fun connectionSettings(panel: Panel) {
    panel.group(CLionExecutionBundle.message("debug.targets.edit.group.connection")) {
      persistentSessionSettings(this)
      row(CLionExecutionBundle.message("debug.targets.edit.label.remote.args")) {
        textField().bindText(debugTargetParameters::gdbRemoteString)
      }
      row {
        checkBox(CLionExecutionBundle.message("debug.targets.edit.label.custom.script"))
          .bindSelected(debugTargetParameters::gdbUseConnectionCustomScript)
      }
      row {
        textArea().rows(4).bindText(debugTargetParameters::gdbCustomConnectionScript)
      }
    }
  }
}
