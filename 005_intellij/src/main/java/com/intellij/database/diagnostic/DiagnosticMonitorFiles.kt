/*
 * Builds the path of a fresh diagnostic session log inside the IDE log directory, named from a
 * timestamp and an infix.
 */
package com.intellij.database.diagnostic

import com.intellij.openapi.application.PathManager
import java.nio.file.Path

object DiagnosticMonitorFiles {
  fun prepareEmptyDiagnosticSessionFilePath(time: Long, infix: CharSequence): Path {
    val tempDir = obtainDiagnosticLogDirectory()
    // Dashes and colons are dropped and dots become dashes, so the exported timestamp can sit
    // inside a file name.
    val tms = exportDateTimeStr(time).replace("-", "").replace(":", "").replace('.', '-')
    val tempFileName = "dataSource-$tms-$infix.log"
    return tempDir.resolve(tempFileName)
  }

  private fun obtainDiagnosticLogDirectory(): Path {
    return PathManager.getLogDir()
  }
}
