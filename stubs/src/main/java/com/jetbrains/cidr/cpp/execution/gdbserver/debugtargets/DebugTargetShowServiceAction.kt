// Stand-in for the C/C++ IDE's action that shows the running GDB servers in the Services view (printed here).
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class DebugTargetShowServiceAction : DumbAwareAction("Show GDB Server") {
  override fun actionPerformed(e: AnActionEvent) = Host.out("[host] services view: GDB servers")

  companion object {
    fun addAction(actions: MutableList<in AnAction>) {
      actions.add(DebugTargetShowServiceAction())
    }
  }
}
