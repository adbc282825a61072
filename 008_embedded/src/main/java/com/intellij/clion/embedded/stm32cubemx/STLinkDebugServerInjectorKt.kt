/*
 * Adds one ST-LINK GDB server debug target to a project whose target list holds only the native
 * target. injectDebugServer checks the list first, then uses the service's coroutine scope to look
 * up tool locations, build the parameters and hand them to the service on the EDT.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.execution.debugtargets.st.STLinkDebugTargetEditor
import com.intellij.clion.embedded.execution.debugtargets.st.STLinkDebugTargetParameters
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTarget
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetService
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NativeDebugTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal const val DEFAULT_STLINK_DEBUG_SERVER_NAME = "ST-LINK"

/**
 * True only for a list of exactly one element equal to NativeDebugTarget, so an empty list also
 * returns false.
 */
private fun List<DebugTarget>.containsOnlyNative(): Boolean = size == 1 && first() == NativeDebugTarget

internal fun injectDebugServer(project: Project) {
  val debugTargetService = project.service<DebugTargetService>()
  if (!debugTargetService.debugTargets.containsOnlyNative()) {
    Logger.getInstance("#com.intellij.clion.embedded.stm32cubemx.STLinkDebugServerInjectorKt").warn("Debug targets list is not empty, skipping injection!")
    return
  }
  // Tool paths are detected in the service scope; the target list itself is updated on the EDT.
  debugTargetService.coroutineScope.launch {
    // A tool that is not found leaves its path as an empty string rather than stopping the
    // injection.
    val detectedGDBServerPath = STLinkDebugTargetEditor.detectSTLinkGDBServerExecutable()?.toString() ?: ""
    val detectedSTM32CubeProgrammer = STLinkDebugTargetEditor.detectSTM32CubeProgrammerBin()?.toString() ?: ""
    val params = STLinkDebugTargetParameters().apply {
      name = DEFAULT_STLINK_DEBUG_SERVER_NAME
      gdbServerExecutable = detectedGDBServerPath
      stm32CubeProgrammerPath = detectedSTM32CubeProgrammer
      gdbConnectionExtendedMode = false
    }
    withContext(Dispatchers.EDT) {
      // Both calls share one EDT block, so forceEnabled is set before debugTargetsUpdated runs.
      debugTargetService.forceEnabled = true
      debugTargetService.debugTargetsUpdated(listOf(params), params.uniqueID)
    }
  }
}
