/*
 * Builds the two FreeRTOS views of a CIDR debug session: an objects tab with tasks, queues and
 * timers, and a heap tab. Each tab also has a vertical toolbar for CSV export and context help.
 * Refresh requests come in through updateValues and go into one replaying shared flow. Each tab
 * collects that flow on the UI dispatcher, but only while the tab is shown. doUpdateValues has the
 * shared data manager refresh its data and then redraws all four components, and the companion
 * launches registration in the debug process's coroutine scope.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.ide.actions.ContextHelpAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.UI
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.SideBorder
import com.intellij.ui.components.JBPanel
import com.intellij.util.ui.GridBag
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import com.jetbrains.cidr.cpp.execution.debugger.peripheralview.ExportCsvToClipboardAction
import com.jetbrains.cidr.cpp.execution.debugger.peripheralview.OpenAsCsvInEditorAction
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import java.awt.BorderLayout
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.io.PrintWriter
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FreeRtosRegistry internal constructor(
  internal val debugProcess: CidrDebugProcess,
  private val dataManager: FreeRtosDataManager
) {
  /**
   * All four components read from the same dataManager, which the CSV printer also reads, so what
   * the tables show matches what gets exported.
   */
  private val queueComponent = FreeRtosQueueComponent.create(debugProcess, dataManager)
  private val taskComponent = FreeRtosTasksComponent.create(debugProcess, dataManager)
  private val timerComponent = FreeRtosTimerComponent.create(dataManager)
  private val heapComponent = FreeRtosHeapComponent.create(dataManager)

  // Only the latest update request is kept; older pending ones are dropped
  private val updateFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  internal val objectsTab = JBPanel<JBPanel<*>>(BorderLayout()).apply {
    // Column 0 gets a 10px right gap and a 4px bottom gap, and column 1 only the bottom gap. Each
    // column has weightx 0.5, so the two columns split the width equally.
    val gb = GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultWeightX(0.5).setDefaultWeightY(1.0)
      .setDefaultInsets(0, JBUI.insets(0, 0, 4, 10))
      .setDefaultInsets(1, JBUI.insetsBottom(4))
    gb.nextLine()

    val component = JBPanel<JBPanel<*>>(GridBagLayout()).apply {
      add(taskComponent, gb.next())
      // coverColumn lets the queue view fill the rest of column 1, so the timer view sits below
      // the tasks only.
      add(queueComponent, gb.next().coverColumn())
      gb.nextLine()
      add(timerComponent, gb.next())
    }
    // The toolbar's target is the whole objects panel, so its actions work on that tab.
    add(setupActionsComponent("FreeRtosObjectsToolbar", this, "rtos.objectsview"), BorderLayout.WEST)
    add(component, BorderLayout.CENTER)

    // Since the flow replays one value, a request made while this tab is hidden is still handled
    // once the tab is shown again.
    createUpdateListener("FreeRTOS Object Tab Update")
  }

  internal val heapTab = JBPanel<JBPanel<*>>(BorderLayout()).apply {
    // The left border separates the heap view from the toolbar placed to its west.
    heapComponent.apply { border = IdeBorderFactory.createBorder(SideBorder.LEFT) }
    add(setupActionsComponent("FreeRtosHeapToolbar", heapComponent, "rtos.heapview"), BorderLayout.WEST)
    add(heapComponent, BorderLayout.CENTER)

    createUpdateListener("FreeRTOS Heap Tab Update")
  }

  private fun Component.createUpdateListener(debugName: String) {
    // launchOnShow starts this collector when the component is shown and cancels it when hidden,
    // so hidden tabs do no update work.
    launchOnShow(debugName, Dispatchers.UI) {
      FreeRtosRegistryCreateUpdateListenerInvokeSuspendInlinedFilterClosure1x1(updateFlow, this@FreeRtosRegistry)
        .collect(FreeRtosRegistryCreateUpdateListenerClosure1x2(this@FreeRtosRegistry))
    }
  }

  private fun setupActionsComponent(targetPlace: String, targetComponent: JComponent, helpId: String): JComponent {
    return DefaultActionGroup().also { setupActions(it, helpId) }.let {
      ActionManager.getInstance().createActionToolbar(targetPlace, it, false).apply {
        setTargetComponent(targetComponent)
      }.component
    }
  }

  private fun setupActions(group: DefaultActionGroup, helpId: String) {
    // Writes six sections in a fixed order: tasks, timers, queues, queue entries, heaps and heap
    // blocks. Each section is a header row followed by one row per item, with a blank line between
    // sections. The data is read when an action runs, not when the printer is built.
    val csvPrinter = { pw: PrintWriter ->
      pw.writeCsv(*Task.columnNames)
      dataManager.taskData.forEach { it.exportCsv(pw) }
      pw.println()

      pw.writeCsv(*Timer.columnNames)
      dataManager.timerData.forEach { it.exportCsv(pw) }
      pw.println()

      pw.writeCsv(*Queue.columnNames)
      dataManager.queueData.forEach { it.exportCsv(pw) }
      pw.println()

      pw.writeCsv(*QueueData.columnNames)
      dataManager.queueData.flatMap { it.data }.forEach { it.exportCsv(pw) }
      pw.println()

      pw.writeCsv(*Heap.columnNames)
      dataManager.heapData.forEach { it.exportCsv(pw) }
      pw.println()

      pw.writeCsv(*HeapBlock.columnNames)
      dataManager.heapData.flatMap { it.blocks }.forEach { it.exportCsv(pw) }
    }

    // Both actions share one printer, so the clipboard and the editor get the same CSV.
    group.add(ExportCsvToClipboardAction(csvPrinter))
    group.add(OpenAsCsvInEditorAction(debugProcess, "FreeRTOS", csvPrinter))
    group.addSeparator()
    group.add(ContextHelpAction(helpId))
  }

  fun updateValues() {
    // With replay 1 and DROP_OLDEST, tryEmit never suspends and never fails. Several quick calls
    // collapse into the newest request.
    updateFlow.tryEmit(Unit)
  }

  internal suspend fun doUpdateValues() {
    // Components are refreshed in the order queue, task, timer, heap, inside the block given to
    // updateAll.
    dataManager.updateAll {
      queueComponent.update()
      taskComponent.update()
      timerComponent.update()
      heapComponent.update()
    }
  }

  companion object {
    fun registerObjectsTab(process: CidrDebugProcess, data: FreeRtosDataManager) {
      // The launch is tied to the debug process's scope, so it ends with that process.
      process.coroutineScope.launch(
        CoroutineName("FreeRTOS Register Object/Heap Tabs"),
        block = FreeRtosRegistryCompanionRegisterObjectsTabClosure(process, data)
      )
    }
  }
}
