/*
 * Tests how backend background tasks reach the frontend's progress output. The first test waits
 * for the solution load's task to appear in the background tasks model. The second test builds a
 * task by hand and runs the listener's per-task body in the task's lifetime. It expects the title,
 * texts and fraction to be printed in order, a fraction above 1 to be clamped, and the end of the
 * lifetime to print a cancel and set the task's cancelled flag.
 */
package com.jetbrains.rider.services

import com.intellij.idea.Host
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class RiderProgressJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the backend's solution load reaches the registered progress listener's model as a background task`() {
    val project = Host.openProject(dir)
    // Matched by class name rather than by type.
    assertTrue(SolutionExtListener.EP_NAME.extensionList.any { it.javaClass.name == "com.jetbrains.rider.services.RiderProgressListener" })
    val tasks = project.solution.getOrCreateExtension("backgroundTasksModel", ::BackgroundTasksModel).tasks
    val deadline = System.currentTimeMillis() + 10_000
    // Polls for up to 10 seconds; if no task arrives, single below fails.
    while (tasks.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    val task = tasks.values.single()
    assertEquals("Loading solution" to "Waiting for the project model", task.title to task.header.value)
  }

  @Test
  fun `a task's texts and fraction are reported, the fraction clamped, and its end cancels it on the backend`() {
    val project = Host.openProject(dir)
    val session = project.frontendProjectSession
    val printed = CopyOnWriteArrayList<String>()
    val out = Host.out
    Host.out = { printed.add(it) }
    try {
      val task = BackgroundTaskModel("Indexing", true)
      val taskLifetime = LifetimeDefinition()
      task.header.set("Reading files")
      task.description.set("a.cpp")
      // The value 1.3 is above the upper bound, and the expected output shows it printed as 1.0.
      task.progress.set(1.3)
      task.isIndeterminate.set(true)
      // as the listener runs it: in the task's lifetime, which ends when the backend removes the task
      val job = taskLifetime.lifetime.coroutineScope.launch {
        // Runs the per-task body directly in a coroutine of the task's lifetime, the way the
        // comment above says the listener does.
        RiderProgressListenerExtensionCreatedClosure2x2(session, task, taskLifetime.lifetime, 1).invoke(this)
      }
      val deadline = System.currentTimeMillis() + 10_000
      // Waits for the last update line before ending the task, so that every update is printed
      // before the cancel.
      while (printed.none { it.endsWith("fraction indeterminate") } && System.currentTimeMillis() < deadline) Thread.sleep(10)
      // Ending the lifetime plays the backend removing the task: the body reports it cancelled and
      // the job finishes.
      taskLifetime.terminate()
      // Bounded wait, so a body that never returns fails the test after 10 seconds.
      runBlocking { withTimeout(10_000) { job.join() } }
      assertEquals(listOf("[progress] Indexing", "[progress] Indexing: text Reading files", "[progress] Indexing: details a.cpp",
                          "[progress] Indexing: fraction 1.0", "[progress] Indexing: fraction indeterminate", "[progress] Indexing: cancelled"),
                   printed.filter { it.startsWith("[progress] Indexing") })
      assertTrue(task.isCancelled.value)
    }
    finally {
      Host.out = out
    }
  }
}
