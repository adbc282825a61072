/*
 * Requests a refresh of the FreeRTOS views each time the debug session pauses.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.xdebugger.XDebugSessionListener

class FreeRtosRegistryCompanionRegisterObjectsTabClosure1x2 internal constructor(
  private val tabRegistry: FreeRtosRegistry
) : XDebugSessionListener {
  override fun sessionPaused() {
    tabRegistry.updateValues()
  }
}
