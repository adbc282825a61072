/*
 * One decoded FreeRTOS timer row; exportCsv writes its fields in the same order as the companion's
 * column headers.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import java.io.PrintWriter
import kotlinx.serialization.Serializable

@Serializable
data class Timer(
  val id: Long,
  val name: String,
  val period: Long,
  val status: String,
  val callback: String
) {
  fun exportCsv(writer: PrintWriter) {
    // Numeric fields are written in decimal.
    writer.writeCsv(id.toString(), name, period.toString(), status, callback)
  }

  companion object {
    val columnNames: Array<String> = arrayOf("ID", "Name", "Period", "Status", "Callback")
  }
}
