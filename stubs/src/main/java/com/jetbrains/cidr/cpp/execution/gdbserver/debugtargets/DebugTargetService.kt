// Stand-in for the C/C++ IDE's project service of debug targets: the list, the selected one, and a coroutine scope.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class DebugTargetService(val project: Project, val coroutineScope: CoroutineScope) {
  var debugTargets: List<DebugTarget> = listOf(NativeDebugTarget)
    private set

  var selectedTargetId: String? = null
    private set

  /** Shows the debug-target chooser even when only the native target is there. */
  var forceEnabled: Boolean = false

  fun debugTargetsUpdated(targets: List<DebugTarget>, selectedId: String?) {
    debugTargets = targets
    selectedTargetId = selectedId
  }
}
