// Stand-in for the debugger's peripheral-view OpenAsCsvInEditorAction: writes what the printer gives to a CSV file
// and opens it in the editor of the debug process's project.
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import java.io.PrintWriter
import java.nio.file.Files

class OpenAsCsvInEditorAction(
  private val process: CidrDebugProcess,
  private val name: String,
  private val printer: (PrintWriter) -> Unit,
) : DumbAwareAction("Open as CSV") {
  override fun actionPerformed(e: AnActionEvent) {
    val file = Files.createTempFile(name, ".csv")
    PrintWriter(Files.newBufferedWriter(file)).use(printer)
    FileEditorManager.getInstance(process.project).openFile(LocalFileSystem.getInstance().findFileByNioFile(file), true)
  }
}
