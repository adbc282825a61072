/*
 * Tests the global progress bridge in both directions. The backend's modal progress, set on the
 * global progress model, is seen as started by a message bus listener. Its text and fraction are
 * printed through the host's output, and it finishes when the state goes back to null. In the
 * other direction, a frontend call run under modal progress is visible to the backend as the
 * current frontend progress only while it runs, and that progress is cleared whether the call
 * returns or throws.
 */
package com.jetbrains.rider.services

import com.intellij.idea.Host
import com.jetbrains.rider.model.GlobalProgressModel
import com.jetbrains.rider.model.RdCancelableProgress
import com.jetbrains.rider.model.globalProgressModel
import com.jetbrains.rider.protocol.protocol
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities

class RiderGlobalProgressJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Polls every 10 ms for up to 10 seconds, then asserts the condition once more, so a timeout
   * fails the test instead of passing it silently.
   */
  private fun waitFor(what: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!what() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    assertTrue(what())
  }

  @Test
  fun `the backend's modal progress shows as a modal progress of the registered host until the backend ends it`() {
    val project = Host.openProject(dir)
    val host = RiderGlobalProgressHost.getInstance(project)
    val model = project.protocol.globalProgressModel
    val events = CopyOnWriteArrayList<String>()
    val printed = CopyOnWriteArrayList<String>()
    // Connected with the project as parent disposable, so the subscription ends when the project
    // does.
    project.messageBus.connect(project).subscribe(RiderGlobalProgressHost.RiderGlobalBackendProgressListener.TOPIC,
      object : RiderGlobalProgressHost.RiderGlobalBackendProgressListener {
        override fun taskStarted(progressModel: RdCancelableProgress) { events.add("started ${progressModel.taskName}") }
        override fun taskFinished(progressModel: RdCancelableProgress, wasCancelled: Boolean) {
          events.add("finished ${progressModel.taskName} cancelled=$wasCancelled")
        }
      })
    val out = Host.out
    // Captures printed lines; the previous output is restored in finally so later tests print as
    // before.
    Host.out = { printed.add(it) }
    try {
      val progress = RdCancelableProgress("Reloading", true, false)
      // Set on the event dispatch thread; the wait that follows covers the delay before the
      // listener is told of the start.
      SwingUtilities.invokeLater { model.progressState.value = GlobalProgressModel.State(progress) }
      waitFor { events.contains("started Reloading") }
      progress.name.set("Reading a.cpp")
      progress.fraction.set(0.5)
      waitFor { printed.contains("[progress] Reloading: text Reading a.cpp") && printed.contains("[progress] Reloading: fraction 0.5") }
      // Clearing the state ends the task, and since nothing cancelled it the listener reports
      // cancelled=false.
      model.progressState.value = null
      waitFor { events.contains("finished Reloading cancelled=false") }
      assertEquals(host, RiderGlobalProgressHost.getInstance(project))
    }
    finally {
      Host.out = out
    }
  }

  @Test
  fun `a frontend call under modal progress is the backend's current frontend progress while it runs, also when it fails`() {
    val project = Host.openProject(dir)
    val model = project.protocol.globalProgressModel
    // The block reads the model while it runs, so it returns the task name only if the progress is
    // set during the call.
    val seen = runWithModalProgressReportedToBackend(project, "Renaming", true) { model.currentFrontendProgress.value?.taskName }
    assertEquals("Renaming", seen)
    assertNull(model.currentFrontendProgress.value)
    assertThrows<IllegalStateException> {
      // A failing call still rethrows its own exception, and the check after it shows the current
      // progress is null again.
      runWithModalProgressReportedToBackend<Unit>(project, "Renaming", true) { throw IllegalStateException("backend refused") }
    }
    assertNull(model.currentFrontendProgress.value)
  }
}
