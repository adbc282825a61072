/*
 * Adds the objects tab and then the heap tab to the session layout, both in tab 0 at the center
 * and not minimized. It returns the heap tab's content.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.execution.ui.layout.PlaceInGrid
import com.intellij.ui.content.Content
import kotlinx.coroutines.CoroutineScope

internal class FreeRtosRegistryCompanionRegisterObjectsTabClosure1x1(
  private val sessionUi: RunnerLayoutUi,
  private val objectsTab: Content,
  private val heapTab: Content
) : suspend (CoroutineScope) -> Content {
  override suspend fun invoke(scope: CoroutineScope): Content {
    sessionUi.addContent(objectsTab, 0, PlaceInGrid.center, false)
    return sessionUi.addContent(heapTab, 0, PlaceInGrid.center, false)
  }
}
