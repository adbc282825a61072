// The host's part of the IDE's errors dialog: the errors logged in this run (each Logger.error), and its Report, which
// sends them to the registered error report submitter (point com.intellij.errorHandler) with the open project as the
// dialog's data, and prints how each was received.
package com.intellij.idea

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.diagnostic.ErrorReportSubmitter
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JPanel

object ErrorReports {
  /** The errors logged so far and not yet reported. */
  @JvmField
  val logged: MutableList<IdeaLoggingEvent> = CopyOnWriteArrayList()

  /** Reports every error logged so far, each with the submitter registered for it (the first one). */
  fun report(project: Project?, comment: String?) {
    val events = logged.toList().also { logged.clear() }
    if (events.isEmpty()) return Host.out("[errors] no error was logged")
    val submitter = ExtensionPointName<ErrorReportSubmitter>("com.intellij.errorHandler").extensionList.firstOrNull()
      ?: return Host.out("[errors] no error report submitter is registered")
    val parent = object : JPanel(), UiDataProvider {
      override fun uiDataSnapshot(sink: DataSink) = sink.set(CommonDataKeys.PROJECT, project)
    }
    for (event in events) {
      Host.out("[errors] ${submitter.reportActionText} (${submitter.javaClass.simpleName}): $event")
      // the dialog shows how the report was received once the submitter tells it (a minute at most)
      val received = java.util.concurrent.CompletableFuture<SubmittedReportInfo>()
      if (!submitter.submit(arrayOf(event), comment, parent) { received.complete(it) }) Host.out("[errors] report of '${event.message}' not sent")
      else Host.out("[errors] report of '${event.message}' received: ${runCatching { received.get(60, java.util.concurrent.TimeUnit.SECONDS) }.getOrElse { "no answer ($it)" }}")
    }
  }
}
