/*
 * Covers how a folder opened as a project is described as a solution, and how that description is
 * built. It also checks that the solution lifecycle host learns when the backend has loaded, and
 * how a settings session delivers pages. Each test opens its own temporary folder through
 * Host.openProject. The settings test runs entirely on the Swing thread and relies on its
 * callbacks firing synchronously there. Its order matters: subscribe to save, request the page,
 * fill in the page body, then press OK.
 */
package com.jetbrains.rider.projectView

import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.RdCLionSolution
import com.jetbrains.rd.ide.model.RdOpenSolution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.OptionsPageContentBase_Unknown
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.PageId
import com.jetbrains.rider.projectView.workspace.awaitTrue
import com.jetbrains.rider.projectView.workspace.initCppWorkspace
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.settings.SettingsViewModelHost
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities

class SolutionJobsTest {
  /**
   * JUnit injects a fresh temporary folder into this lateinit field before each test method runs.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `an opened folder becomes a C++ solution on its protocol host, and the accessors read its description`() {
    val project = Host.openProject(dir)
    // The cast throws if the project was opened with any other open strategy.
    val strategy = project.solution.solutionOpenStrategy as RdOpenSolution
    // For a folder at /tmp/x, the expected description is RdCLionSolution("x", "/tmp/x"): its last
    // segment and its full path.
    assertEquals(RdCLionSolution(dir.fileName.toString(), dir.toString()), strategy.description)
    assertEquals(dir.toString(), project.solutionPath)
    assertEquals(dir.toFile(), project.solutionDirectory)
    // All three flags must be false, so the OR as a whole must be false.
    assertFalse(project.isExistingSolution || project.isDirectorySolution || project.isTemporarySolution)
    assertNotNull(project.protocol)
  }

  @Test
  fun `the registered lifecycle activity hears the backend's full start-up, which ends with the project model's first reload`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    // Checks the post-startup extension point for an instance of the lifecycle activity, looked up
    // by its plain string name.
    assertTrue(ExtensionPointName<Any>("com.intellij.postStartupActivity").extensionList.any { it is SolutionLifecycleHost.SolutionLifecycleActivity })
    val host = SolutionLifecycleHost.getInstance(project)
    // Before the C++ workspace is initialized, the backend counts as not loaded.
    assertFalse(host.isBackendLoaded.value)
    project.initCppWorkspace(dir, main)
    // Polls for up to 20 seconds; after that, awaitTrue throws "timed out".
    awaitTrue { host.isBackendLoaded.value }
  }

  @Test
  fun `a solution file's description names its folder and file, a folder's names its projects`() {
    // For "/work/app/app.sln", the directory is "/work/app" and the name is the file name
    // "app.sln".
    val existing = SolutionDescriptionFactory.existing("/work/app/app.sln")
    assertEquals("/work/app", existing.solutionDirectory)
    assertEquals("app.sln", existing.solutionName.valueOrNull)
    val virtual = SolutionDescriptionFactory.virtual("/work/app", listOf("/work/app/CMakeLists.txt"))
    // The folder-based name is its last segment "app". One list compares name, directory and
    // project files in a single assertion.
    assertEquals(listOf("app", "/work/app", listOf("/work/app/CMakeLists.txt")), listOf(virtual.solutionName, virtual.solutionDirectory, virtual.projectFilePaths))
  }

  @Test
  fun `a settings session hands a page to its requester once the backend loads it, and OK saves and ends the session`() {
    val project = Host.openProject(dir)
    val pages = mutableListOf<OptionsPageContentBase>()
    var saved = 0
    // Everything below runs synchronously on the Swing thread, so each callback has already run
    // when the next assertion reads its effect.
    SwingUtilities.invokeAndWait {
      val host = SettingsViewModelHost.getOrCreate(project)
      assertSame(host, SettingsViewModelHost.currentInstance)
      // The save subscription must exist before ok() so that the save is counted.
      host.currentDialog.valueOrNull!!.save.advise(Lifetime.Eternal) { saved++ }
      // The callback is registered before any content exists, so nothing is delivered until the
      // body is set below.
      host.requestPage("CppNaming") { pages += it }
      val content = OptionsPageContentBase_Unknown(RdSignal(FrameworkMarshallers.Void), RdId(1), ByteArray(0))
      // getValue throws unless requestPage created an entry for "CppNaming", so this line also
      // checks that the request made one.
      host.currentDialog.valueOrNull!!.loadedPages.getValue(PageId("CppNaming")).body.set(OptionsPageInfo(content))
      // The requester gets exactly the content that was set, once.
      assertEquals(listOf(content), pages)

      // OK must save once, close the dialog and clear the current instance in a single call.
      host.ok()
      assertEquals(1, saved)
      assertFalse(host.isDialogOpen())
      assertNull(SettingsViewModelHost.currentInstance)
    }
  }
}
