/*
 * Runs errors through the single registered errorHandler submitter against an exception-analyzer
 * process started for the test. The process prints its endpoint as its first line, and that line
 * goes into RIDER_REPORTER_ENDPOINT. A preset dialog answer is set through idea.dialog.click. Each
 * submission's callback completes a future that the test waits on. The test then checks statuses,
 * issue keys and the summaries written to the process's JSON store. The finally block clears both
 * properties and stops the process.
 */
package com.jetbrains.rider.ea

import com.intellij.idea.Host
import com.intellij.openapi.diagnostic.ErrorReportSubmitter
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.openapi.diagnostic.SubmittedReportInfo.SubmissionStatus
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.platform.diagnostics.BackendException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.JPanel

class ExceptionReporterJobsTest {
  /** Errors go through the registered reporter, signed in anonymously, to the exception analyzer (its stand-in server). */
  @Test
  fun `a reported error makes an issue, the same error again matches it, and a backend error is summed up by its first lines`(@TempDir dir: Path) {
    Host.start()
    // The relative path depends on the working directory. EXCEPTION_ANALYZER_STORE names the file
    // the process writes issues to, which is read at the end.
    val server = ProcessBuilder("../stubs/bin/exception-analyzer").apply { environment()["EXCEPTION_ANALYZER_STORE"] = dir.resolve("issues.json").toString() }.start()
    try {
      // readLine blocks until the process prints its first line, so the endpoint is set before any
      // report is sent.
      System.setProperty("RIDER_REPORTER_ENDPOINT", server.inputStream.bufferedReader().readLine())
      System.setProperty("idea.dialog.click", "Send anonymously")
      // single() fails if no submitter is registered, or more than one is.
      val submitter = ExtensionPointName<ErrorReportSubmitter>("com.intellij.errorHandler").extensionList.single()
      fun report(event: IdeaLoggingEvent): SubmittedReportInfo {
        val received = CompletableFuture<SubmittedReportInfo>()
        // submit must return true, and the callback's SubmittedReportInfo completes the future.
        // get waits at most 60 seconds.
        assertTrue(submitter.submit(arrayOf(event), null, JPanel()) { received.complete(it) })
        return received.get(60, TimeUnit.SECONDS)
      }
      val event = IdeaLoggingEvent("bad state", IllegalStateException("no caches"))
      // Only the lines before the blank line appear in the stored summary, joined with a space:
      // "Index out of range in the parser".
      val backend = IdeaLoggingEvent("backend", BackendException("Index out of range\n  in the parser\n\nat Parser.Parse()"))
      val infos = listOf(report(event), report(event), report(backend))
      assertEquals(listOf(SubmissionStatus.NEW_ISSUE, SubmissionStatus.DUPLICATE, SubmissionStatus.NEW_ISSUE), infos.map { it.status })
      // The second space-separated word of each info's string is its issue key. The repeated event
      // gets EA-1 again.
      assertEquals(listOf("EA-1", "EA-1", "EA-2"), infos.map { it.toString().split(' ')[1] })
      assertTrue(infos[1].toString().endsWith("/issue/EA-1"), infos[1].toString())
      val issues = dir.resolve("issues.json").toFile().readText()
      // The platform exception's summary combines the simple class name, the event message and, in
      // parentheses, the exception message.
      assertTrue(issues.contains("\"summary\": \"IllegalStateException: bad state (no caches)\"") &&
                 issues.contains("\"summary\": \"Index out of range in the parser\""), issues)
    }
    finally {
      System.clearProperty("idea.dialog.click")
      System.clearProperty("RIDER_REPORTER_ENDPOINT")
      server.destroy()
      // Waiting for exit after destroy makes sure the process has ended before the test returns.
      server.waitFor()
    }
  }
}
