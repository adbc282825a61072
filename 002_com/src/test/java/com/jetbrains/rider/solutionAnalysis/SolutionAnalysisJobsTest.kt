/*
 * Tests the analysis host that mirrors the protocol model's solution-wide errors. Putting a file's
 * errors in the model's fileErrors map and setting its visible count makes the host fire
 * errorsRegistered with the key's project item id. Removing the entry fires errorsUnregistered,
 * and projectItemHasErrors answers per id. The second test checks that the usage collector's
 * metrics future stays open until hostReady is set, then carries the backend's enabled flag. The
 * third builds a workspace of two sources and waits for the analysis to register the failing one.
 */
package com.jetbrains.rider.solutionAnalysis

import com.intellij.idea.Host
import com.intellij.openapi.vfs.VfsUtilCore
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.rider.protocol.protocolManager
import java.nio.file.Files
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
      // The key's first value, 7, is the project item id the host reports; 8 is never added, so it
      // must read as clean.
      val key = SolutionAnalysisIdWithContext(7, "Debug")
      val errors = SolutionAnalysisErrors("main.cpp", null, key)
      project.solution.solutionAnalysisModel.fileErrors[key] = errors
      // Registration is asserted right after this set, with no waiting, so the host reacts on this
      // same thread.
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
    // Answers true for any arguments, so the metric's value shows it came from this call.
    model.getEnabledFromBackendSettings.set { _, _ -> RdTask.fromResult(true) }
    val collector = ExtensionPointName<ProjectUsagesCollector>("com.intellij.statistics.projectUsagesCollector").extensionList
      .single { it is SolutionAnalysisProjectUsageCollector }
    val metrics = collector.getMetrics(project, null)
    // Gives the future time to complete if it did not wait for hostReady.
    Thread.sleep(100)
    assertFalse(metrics.isDone, "no answer before the analysis host is ready")
    model.hostReady.set(true)
    // Waits at most ten seconds; a null result or more than one metric fails.
    val metric = metrics.blockingGet(10, TimeUnit.SECONDS)!!.single()
    assertEquals("settings", metric.eventId)
    assertEquals(true, metric.data.single().data)
  }

  /** Once solution-wide analysis is enabled, the stand-in backend reports the sources clangd finds errors in. */
  @Test
  fun `enabled, the analysis registers the errors of the source that has them`() {
    Host.start().protocolManager
    val good = Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    // The missing semicolon after the declaration of y makes this the only source with errors.
    val bad = Files.writeString(dir.resolve("bad.cpp"), "int f() {\n  int y = 2\n  return y;\n}\n")
    val project = Host.openProject(dir)
    val workspace = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    workspace.addConfiguration("Debug", "Debug").apply {
      for (source in listOf(good, bad)) addSource(VfsUtilCore.fileToUrl(source.toFile()), CLanguageKind.CPP)
      getLanguageCompilerSettings(CLanguageKind.CPP).apply { setCompiler(GCCCompilerKind.INSTANCE, null, dir.toFile()) }
        .setCompilerSwitches(CidrCompilerSwitches(listOf("-std=c++17")))
    }
    workspace.commit()
    val host = SolutionAnalysisHost.getInstance(project)
    // Read by the polling loop on the test thread while the handler may add to it from another
    // thread.
    val registered = java.util.concurrent.CopyOnWriteArrayList<Int>()
    SwingUtilities.invokeAndWait { host.errorsRegistered.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { registered += it } }
    // Tells workspace listeners that the workspace finished initializing.
    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    SwingUtilities.invokeAndWait { host.enabled = true }
    val end = System.currentTimeMillis() + 60_000
    // Polls every 50 ms for up to 60 s; on timeout the list stays empty and single() below fails.
    while (registered.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
    SwingUtilities.invokeAndWait {
      // The same id may be registered more than once; distinct() leaves exactly one id only if a
      // single item was reported.
      val id = registered.distinct().single()
      assertEquals("bad.cpp", project.solution.solutionAnalysisModel.fileErrors.values.single().fileName)
      assertTrue(host.projectItemHasErrors(id))
    }
  }
}
