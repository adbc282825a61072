/*
 * Checks that the registered command-line project awaiter blocks until the project model is
 * initialized and the backend has finished starting up. The test commits a workspace with one C++
 * source and a GCC compiler, then runs configureProject on a pool thread and confirms it is still
 * pending after half a second. It then publishes workspaceInitializationFinished and waits up to a
 * minute for the call to return. Afterwards the analysis host must report ready, and the
 * solution's full-startup signal must hold a value.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.idea.Host
import com.intellij.openapi.vfs.VfsUtilCore
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class RadCommandLineAwaiterJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the command-line awaiter returns once the backend has started up with the project model and reached its sync points`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    val workspace = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    workspace.addConfiguration("Debug", "Debug").apply {
      addSource(VfsUtilCore.fileToUrl(main.toFile()), CLanguageKind.CPP)
      getLanguageCompilerSettings(CLanguageKind.CPP).setCompiler(GCCCompilerKind.INSTANCE, null, dir.toFile())
    }
    // The commit happens before the awaiter starts, so the only thing left for it to wait on is
    // the initialization event published later.
    workspace.commit()

    // as the command-line inspection does, off the UI thread
    val awaiter = CommandLineInspectionProjectConfigurator.EP_NAME.extensionList.single { it is RadCommandLineProjectAwaiter }
    val context = object : CommandLineInspectionProjectConfigurator.ConfiguratorContext { override fun getProjectPath() = dir }
    // runAsync keeps the blocking call off the test thread, so isDone can be checked while the
    // call waits.
    val configured = CompletableFuture.runAsync { awaiter.configureProject(project, context) }
    Thread.sleep(500)
    assertFalse(configured.isDone, "the backend has not loaded the project model yet")

    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    // get rethrows any exception from configureProject, and fails with a TimeoutException after 60
    // s.
    configured.get(60, TimeUnit.SECONDS)
    assertTrue(SolutionAnalysisHost.getInstance(project).hostReady)
    assertNotNull(project.solution.solutionLifecycle.fullStartupFinished.valueOrNull)
  }
}
