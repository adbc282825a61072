/*
 * Shows FreeRTOS tasks, queues, timers and heaps as read-only Swing tables. FreeRtosTableComponent
 * holds the table model and two functions: one fetches the current rows from a
 * FreeRtosDataManager, and the other turns one row into cell values in column order. Each subclass
 * pairs its object's columnNames with a cell list of the same length and order.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.ui.ScrollPaneFactory
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.DefaultTableModel

/**
 * A table of one kind of FreeRTOS object; [update] refills it from the rows the data manager last fetched.
 */
open class FreeRtosTableComponent<T>(
  columnNames: Array<String>,
  private val rows: () -> List<T>,
  private val cells: (T) -> List<Any?>,
) : JPanel(BorderLayout()) {
  /**
   * isCellEditable returns false so the table works only as a view of the fetched data.
   */
  val model: DefaultTableModel = object : DefaultTableModel(columnNames, 0) {
    override fun isCellEditable(row: Int, column: Int): Boolean = false
  }

  init {
    add(ScrollPaneFactory.createScrollPane(JTable(model)), BorderLayout.CENTER)
  }

  fun update() {
    // Clearing the rows first makes each update replace the table's contents instead of appending
    // to them. An empty list leaves the table empty.
    model.rowCount = 0
    rows().forEach { model.addRow(cells(it).toTypedArray()) }
  }
}

/**
 * The eight cells follow Task.columnNames. eventObject is not decoded from JSON, so it shows its
 * empty default until code sets it.
 */
class FreeRtosTasksComponent(data: FreeRtosDataManager) : FreeRtosTableComponent<Task>(Task.columnNames, { data.taskData }, {
  listOf(it.id, it.name, it.state, it.priority, it.handle, it.stackBase, it.stackTop, it.eventObject)
}) {
  companion object {
    fun create(process: CidrDebugProcess, data: FreeRtosDataManager): FreeRtosTasksComponent = FreeRtosTasksComponent(data)
  }
}

/**
 * The cell order follows Queue.columnNames, so Length is currentLength and Max Length is
 * maxLength.
 */
class FreeRtosQueueComponent(data: FreeRtosDataManager) : FreeRtosTableComponent<Queue>(Queue.columnNames, { data.queueData }, {
  listOf(it.name, it.type, it.address, it.currentLength, it.maxLength, it.dataItemSize)
}) {
  companion object {
    fun create(process: CidrDebugProcess, data: FreeRtosDataManager): FreeRtosQueueComponent = FreeRtosQueueComponent(data)
  }
}

class FreeRtosTimerComponent(data: FreeRtosDataManager) : FreeRtosTableComponent<Timer>(Timer.columnNames, { data.timerData }, {
  listOf(it.id, it.name, it.period, it.status, it.callback)
}) {
  companion object {
    fun create(data: FreeRtosDataManager): FreeRtosTimerComponent = FreeRtosTimerComponent(data)
  }
}

/**
 * The five cells follow Heap.columnNames: type, start, end, size and used.
 */
class FreeRtosHeapComponent(data: FreeRtosDataManager) : FreeRtosTableComponent<Heap>(Heap.columnNames, { data.heapData }, {
  listOf(it.type, it.start, it.end, it.size, it.used)
}) {
  companion object {
    fun create(data: FreeRtosDataManager): FreeRtosHeapComponent = FreeRtosHeapComponent(data)
  }
}
