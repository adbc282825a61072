/*
 * Integration tests for loading a CMake project: running cmake, reading its File API reply into a
 * model, and what follows from that model in the IDE. That covers file configurations, content
 * roots, statistics, the tool window, module naming, environment checks, console cleanup and the
 * cancelling of work when the project closes. Most tests go through load, which writes the given
 * CMakeLists.txt with a main.cpp, opens the folder and blocks up to five minutes on a forced
 * reload. Listeners are subscribed before the action they observe. System properties and toolchain
 * settings that a test changes are restored in finally.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.cmake.settings.CMakeSettingsUsageCollector
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.roots.ProjectFileIndex
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.intellij.openapi.wm.ToolWindowManager
import javax.swing.SwingUtilities
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeEnvironmentStateTask
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.intellij.util.PlatformUtils
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.CidrWorkspaceModuleNameProvider
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import kotlinx.coroutines.isActive

class CMakeLoadJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Returns only after the forced reload completes, so the model and targets are ready. A failed
   * or slow reload surfaces as an exception from get.
   */
  private fun load(cmakeLists: String): CMakeWorkspace {
    Files.writeString(dir.resolve("CMakeLists.txt"), cmakeLists)
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val workspace = CMakeWorkspace.getInstance(Host.openProject(dir))
    workspace.scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    return workspace
  }

  @Test
  fun `load runs cmake per profile and reads the File API reply into targets`() {
    val workspace = load("cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    val target = workspace.model!!.targets.single { it.name == "hello" }
    val config = target.buildConfigurations.single()
    assertEquals("Debug", config.profileName)
    assertEquals(listOf("main.cpp"), config.sources.map { it.name })
    // Expects the single per-language settings entry to use GCC, so the test assumes a GCC
    // toolchain on the host.
    assertEquals("GCC", config.perLanguageSettingsMap.values.single().compiler.compilerKind.displayName)
    // The reply folder under the generation dir is where cmake writes its File API answers.
    assertTrue(Files.isDirectory(config.configurationGenerationDir.toPath().resolve(".cmake/api/v1/reply")))
    val mainCpp = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.cpp"))!!
    // Configuration ids join the target and profile names: hello and Debug give hello-Debug.
    assertEquals(listOf("hello-Debug"), OCWorkspace.getInstance(workspace.project).getConfigurationsForFile(mainCpp).map { it.uniqueId })
    // the build folder is no project content: cmake's writes there change no project model
    val cache = LocalFileSystem.getInstance().findFileByNioFile(config.configurationGenerationDir.toPath().resolve("CMakeCache.txt"))!!
    assertTrue(ProjectFileIndex.getInstance(workspace.project).isInContent(mainCpp))
    assertFalse(ProjectFileIndex.getInstance(workspace.project).isInContent(cache))
    // Statistics events are checked as recorded strings: one active profile, and one profile
    // loaded with one success.
    assertTrue(EventLogGroup.LOGGED.contains("cmake/reload.active.profiles {number:1}"))
    assertTrue(EventLogGroup.LOGGED.contains("cmake/profiles.loaded {total:1, success:1}"))
    val projectCollectors = ExtensionPointName<ProjectUsagesCollector>("com.intellij.statistics.projectUsagesCollector").extensionList
    assertTrue(projectCollectors.filterIsInstance<CMakeSettingsUsageCollector>().single().getMetrics(workspace.project).isNotEmpty())
  }

  @Test
  fun `a load asked for while one runs follows it`() {
    val workspace = load("cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    val events = Collections.synchronizedList(mutableListOf<String>())
    workspace.project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingStarted() { events += "started" }
      override fun reloadingFinished(canceled: Boolean) { events += "finished" }
    })
    // Two forced loads race from two threads. Starts and finishes must come strictly paired, so
    // the second load runs after the first instead of overlapping it.
    val other = CompletableFuture.runAsync { workspace.load(CMakeWorkspaceReloadTask.force()) }
    workspace.load(CMakeWorkspaceReloadTask.force())
    other.get(5, TimeUnit.MINUTES)
    assertEquals(listOf("started", "finished", "started", "finished"), events)
  }

  @Test
  fun `on open the registered workspace provider gives the CMake workspace, which names the module in another IDE`() {
    val workspace = load("cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    val project = workspace.project
    val found = CidrWorkspaceManager.getInstance(project).providedWorkspaces
    assertSame(workspace, found.single())
    val namer = ExtensionPointName<CidrWorkspaceModuleNameProvider>("com.intellij.cidrWorkspaceModuleNameProvider").extensionList.single()
    // Under the host's own platform prefix the provider gives no name. With the prefix switched to
    // IDEA Community, it gives the project name followed by .CMake.
    assertNull(namer.getEffectiveModuleName(project, found))
    // setProperty returns the previous prefix, which finally puts back.
    val prefix = System.setProperty(PlatformUtils.PLATFORM_PREFIX_KEY, PlatformUtils.IDEA_CE_PREFIX)
    try {
      assertEquals("${project.name}.CMake", namer.getEffectiveModuleName(project, found))
    }
    finally {
      System.setProperty(PlatformUtils.PLATFORM_PREFIX_KEY, prefix)
    }
  }

  @Test
  fun `the environment watcher finds a recorded compiler that is gone`() {
    val workspace = load("cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    val state = workspace.modelConfigurationData.single().environmentState
    assertTrue(state.compilers.any { Files.isExecutable(Path.of(it)) }, state.toString())
    val task = CMakeEnvironmentStateTask(workspace.project, Disposer.newDisposable(), workspace)
    assertTrue(task.checkProfile(CPPEnvironment(), state) is CMakeEnvironmentStateTask.OK)
    // A copy of the recorded state whose only compiler path does not exist must be reported as
    // CompilerNotFound, while the real state checks OK.
    val gone = state.copy(compilers = listOf(dir.resolve("no-such-compiler").toString()))
    assertTrue(task.checkProfile(CPPEnvironment(), gone) is CMakeEnvironmentStateTask.CompilerNotFound)
  }

  @Test
  fun `the CMake tool window is there only for a CMake project`() {
    Host.start()
    val window = ToolWindowManager.getInstance(Host.openProject(dir)).getToolWindow("CMake")!!
    // Drains the event queue so that the window's availability reflects the project state before
    // it is read.
    SwingUtilities.invokeAndWait {}
    assertFalse(window.isAvailable)
    val workspace = load("project(hello CXX)\nadd_executable(hello main.cpp)\n")
    val loaded = ToolWindowManager.getInstance(workspace.project).getToolWindow("CMake")!!
    SwingUtilities.invokeAndWait {}
    assertTrue(loaded.isAvailable)
  }

  @Test
  fun `closing the project releases the editors of the profiles' consoles, also of one a load still running makes after`() {
    Host.start()
    val project = Host.openProject(dir)
    val workspace = CMakeWorkspace.getInstance(project)
    workspace.getConsole("Debug")
    ProjectManager.getInstance().closeAndDispose(project)
    // The console is asked for after closeAndDispose, as a load still running would do. Its editor
    // must be released too, so no editor of the project remains.
    workspace.getConsole("Release")
    assertEquals(listOf<Editor>(), EditorFactory.getInstance().allEditors.filter { it.project == project })
  }

  @Test
  fun `closing the project cancels the work its workspace launched`() {
    Host.start()
    val project = Host.openProject(dir)
    val scope = CMakeWorkspace.getInstance(project).coroutineScope
    ProjectManager.getInstance().closeAndDispose(project)
    // Disposing the project must cancel the workspace's coroutine scope.
    assertFalse(scope.isActive)
  }

  @Test
  fun `a reload with a cmake older than the File API keeps the targets of the previous model`() {
    val workspace = load("cmake_minimum_required(VERSION 3.10)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    val oldCMake = dir.resolve("cmake-3.10")
    // The shell wrapper reports version 3.10.2 for --version and passes every other call to the
    // cmake on PATH.
    Files.writeString(oldCMake, "#!/bin/sh\n[ \"$1\" = --version ] && { echo 'cmake version 3.10.2'; exit 0; }\nexec cmake \"$@\"\n")
    oldCMake.toFile().setExecutable(true)
    val toolchain = CPPToolchains.getInstance().defaultToolchain
    toolchain.customCMakePath = oldCMake.toString()
    try {
      workspace.scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    }
    finally {
      // Clearing the custom path in finally keeps the wrapper out of later tests.
      toolchain.customCMakePath = null
    }
    assertTrue(workspace.lastMessages.any { it.level == CMakeMessage.MessageLevel.ERROR && "File API" in it.text })
    // The failed reload leaves the hello target of the previous model in place.
    assertEquals(listOf("hello"), workspace.modelTargets.map { it.name })
  }

  @Test
  fun `a broken CMakeLists gives cmake's error and no targets`() {
    // The add_executable call lacks its closing parenthesis, so cmake fails while configuring.
    val workspace = load("cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello missing.cpp\n")
    assertTrue(workspace.modelTargets.isEmpty())
    val error = workspace.lastMessages.first { it.level == CMakeMessage.MessageLevel.ERROR }
    // The first error must point at CMakeLists.txt. The error's text goes into the assertion
    // message to help diagnosis.
    assertEquals("CMakeLists.txt", error.file?.name, error.toString())
  }
}
