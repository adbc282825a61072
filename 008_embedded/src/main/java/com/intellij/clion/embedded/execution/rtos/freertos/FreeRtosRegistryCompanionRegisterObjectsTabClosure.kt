/*
 * Sets up FreeRTOS views for a debug session. It creates the tab registry on the UI dispatcher and
 * wraps its objects view in a scroll pane that always shows a vertical bar and never a horizontal
 * one. When the session has a UI, it adds the objects and heap views as tabs that cannot be
 * closed, doing so from the EDT. The session listener holding the registry is added last, with or
 * without a UI.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.ui.ScrollPaneFactory
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
import javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FreeRtosRegistryCompanionRegisterObjectsTabClosure (
  private val process: CidrDebugProcess,
  private val data: FreeRtosDataManager
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The registry is built first because both tabs and the listener below use it.
    val tabRegistry = withContext(Dispatchers.UI, FreeRtosRegistryCompanionRegisterObjectsTabTabRegistryClosure1x1(process, data))
    val treeViewer = ScrollPaneFactory.createScrollPane(tabRegistry.objectsTab, VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_NEVER)

    val ui = process.session.ui

    // Tabs are only added when the session has a UI; the listener is registered either way.
    ui?.let {
      val objectsTabContent = ui.createContent(
        "freeRtosView",
        treeViewer,
        EmbeddedBundle.message("freertos.panel.name"),
        null,
        null
      ).apply { isCloseable = false }
      val heapTabContent = ui.createContent(
        "freeRtosHeapView",
        tabRegistry.heapTab,
        EmbeddedBundle.message("freertos.heap.panel.name"),
        null,
        null
      ).apply { isCloseable = false }

      withContext(Dispatchers.EDT, FreeRtosRegistryCompanionRegisterObjectsTabClosure1x1(ui, objectsTabContent, heapTabContent))
    }

    process.session.addSessionListener(FreeRtosRegistryCompanionRegisterObjectsTabClosure1x2(tabRegistry))
  }
}
