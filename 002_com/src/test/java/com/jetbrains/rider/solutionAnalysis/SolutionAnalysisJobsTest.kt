package com.jetbrains.rider.solutionAnalysis

import com.intellij.idea.Host
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rider.model.SolutionAnalysisErrors
import com.jetbrains.rider.model.SolutionAnalysisIdWithContext
import com.jetbrains.rider.model.solutionAnalysisModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

class SolutionAnalysisJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a file's solution-wide errors reach the analysis host, registered while counted, unregistered when they go`() {
    val project = Host.openProject(dir)
    val host = SolutionAnalysisHost.getInstance(project)
    val registered = mutableListOf<Int>()
    val unregistered = mutableListOf<Int>()
    SwingUtilities.invokeAndWait {
      host.errorsRegistered.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { registered += it }
      host.errorsUnregistered.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { unregistered += it }
      val key = SolutionAnalysisIdWithContext(7, "Debug")
      val errors = SolutionAnalysisErrors("main.cpp", null, key)
      project.solution.solutionAnalysisModel.fileErrors[key] = errors
      errors.visibleErrorCount.set(3)
      assertEquals(listOf(7), registered)
      assertTrue(host.projectItemHasErrors(7))
      assertFalse(host.projectItemHasErrors(8))

      project.solution.solutionAnalysisModel.fileErrors.remove(key)
      assertEquals(listOf(7), unregistered)
      assertFalse(host.projectItemHasErrors(7))
    }
  }

  @Test
  fun `the state collector reports what the backend's settings say once its analysis host is ready`() {
    val project = Host.openProject(dir)
    val model = project.solution.solutionAnalysisModel
    model.getEnabledFromBackendSettings.set { _, _ -> RdTask.fromResult(true) }
    val collector = ExtensionPointName<ProjectUsagesCollector>("com.intellij.statistics.projectUsagesCollector").extensionList
      .single { it is SolutionAnalysisProjectUsageCollector }
    val metrics = collector.getMetrics(project, null)
    Thread.sleep(100)
    assertFalse(metrics.isDone, "no answer before the analysis host is ready")
    model.hostReady.set(true)
    val metric = metrics.blockingGet(10, TimeUnit.SECONDS)!!.single()
    assertEquals("settings", metric.eventId)
    assertEquals(true, metric.data.single().data)
  }
}
