/*
 * Tests two performance-plugin commands of the new engine. captureIndexingMetrics only reports
 * that the backend has no memory metrics. waitForSymbols must wait until the project model is
 * loaded and synced before it asks the backend for its caches. The test plays the backend side
 * through the solution's project model and answers each reload signal and each caches request
 * itself.
 */
package com.jetbrains.cidr.radler.performance

import com.intellij.idea.Host
import com.intellij.openapi.ui.playback.PlaybackContext
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.performancePlugin.CommandProvider
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.SolutionInitializer
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class RadPerformanceJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `captureIndexingMetrics only reports that there are no backend metrics`() {
    Host.start()
    val context = PlaybackContext(Host.openProject(dir))
    // Blocks up to five seconds for the command's result before reading the messages it left on
    // the context.
    RadCaptureIndexingMetricsCommand(RadCaptureIndexingMetricsCommand.PREFIX, 3).execute(context).blockingGet(5, TimeUnit.SECONDS)
    assertEquals(listOf("No specific memory metrics for backend yet"), context.messages)
  }

  @Test
  fun `waitForSymbols waits for the backend to reload the synced project model, then for its caches`() {
    val project = Host.openProject(dir)
    SolutionInitializer.finishInitialization(project)
    // The backend's side: reload each model the frontend sends, answer the caches request.
    val model = project.solution.radProjectModel
    // Answers each reload request by firing onReload with the model's current version;
    // valueOrNull!! throws if no version has been set.
    model.mustReload.advise(Lifetime.Eternal) { model.onReload.fire(model.version.valueOrNull!!) }
    val callers = mutableListOf<String>()
    // Records the caller's name and answers at once with 0.
    model.waitForCaches.set { _, caller -> callers += caller; RdTask.fromResult(0) }

    // The command is taken from whichever registered provider offers %waitForSymbols.
    val command = CommandProvider.EP_NAME.extensionList.firstNotNullOf { it.commands["%waitForSymbols"] }
      .create("%waitForSymbols", 1)
    val done = command.execute(PlaybackContext(project))
    // Gives the command time to ask for caches too early if it were going to; no workspace is
    // loaded yet.
    Thread.sleep(200)
    assertTrue(callers.isEmpty(), "no caches are asked for before the project model is loaded and synced")
    // Marking an empty workspace as loaded lets the wait go on to the caches request. That request
    // must come once, from this command, within 20 seconds.
    CidrWorkspaceManager.getInstance(project).markLoaded(object : CidrWorkspace(project) {})
    done.blockingGet(20, TimeUnit.SECONDS)
    assertEquals(listOf("RadWaitForSymbolsCommand"), callers)
  }
}
