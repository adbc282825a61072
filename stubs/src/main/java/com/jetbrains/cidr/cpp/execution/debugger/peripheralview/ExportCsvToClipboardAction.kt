// Stand-in for the debugger's peripheral-view ExportCsvToClipboardAction: copies what the printer writes as CSV to
// the clipboard (printed where there is no display).
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.io.PrintWriter
import java.io.StringWriter

class ExportCsvToClipboardAction(private val printer: (PrintWriter) -> Unit) : DumbAwareAction("Copy as CSV") {
  override fun actionPerformed(e: AnActionEvent) {
    val text = StringWriter().also { sw -> PrintWriter(sw).use(printer) }.toString()
    if (GraphicsEnvironment.isHeadless()) Host.out("[clipboard] $text")
    else Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
  }
}
