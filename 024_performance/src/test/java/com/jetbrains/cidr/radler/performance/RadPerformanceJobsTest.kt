package com.jetbrains.cidr.radler.performance

import com.intellij.idea.Host
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.ui.playback.PlaybackContext
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.performancePlugin.CommandProvider
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

class RadPerformanceJobsTest {
  @TempDir
  lateinit var dir: Path

  private fun commands() = CommandProvider.EP_NAME.extensionList.filterIsInstance<RadCommandProvider>().single().commands

  @Test
  fun `the provider registers both script commands, captureIndexingMetrics only reports that there are no backend metrics`() {
    Host.start()
    assertEquals(setOf("%waitForSymbols", "%captureIndexingMetrics"), commands().keys)
    val context = PlaybackContext(Host.openProject(dir))
    commands().getValue("%captureIndexingMetrics").create("%captureIndexingMetrics", 3).execute(context).blockingGet(5, TimeUnit.SECONDS)
    assertEquals(listOf("No specific memory metrics for backend yet"), context.messages)
  }

  @Test
  fun `waitForSymbols waits until workspaces are loaded and indexing is over for 3 s in a row, then asks the backend to wait for caches`() {
    System.setProperty("rider.disable.resharper.backend", "true")
    Host.start()
    val project = Host.openProject(dir)
    runBlocking { RadProjectModelHost.getInstance(project).onBackendReload(0) }
    val asked = mutableListOf<String>()
    project.solution.radProjectModel.waitForCaches.set { _, caller -> asked += caller; RdTask.fromResult(0) }
    CidrWorkspaceManager.getInstance(project).markLoaded(object : CidrWorkspace(project) {})
    DumbService.getInstance(project).setDumb(true)

    val done = commands().getValue("%waitForSymbols").create("%waitForSymbols", 1).execute(PlaybackContext(project))
    Thread.sleep(500)
    assertFalse(done.isDone)
    DumbService.getInstance(project).setDumb(false)
    done.blockingGet(10, TimeUnit.SECONDS)
    assertEquals(listOf("RadWaitForSymbolsCommand"), asked)
  }
}
