/*
 * Builds a one-target C project through the platform's project task runners and checks the outcome
 * and the macros tied to a CMake build configuration. build writes the project and forces a load.
 * It wraps the single configuration of target hello in a build task, picks the first registered
 * runner that accepts the task and blocks on the runner's result. It returns that result together
 * with the configuration's product file. The macro test repeats the same setup by hand because it
 * needs the configuration rather than a build.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.ide.macro.MacroManager
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.CMakeTargetMacro
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.execution.CMakeExplicitTargetConfiguration
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CMakeBuildJobsTest {
  @TempDir
  lateinit var dir: Path

  private fun build(mainC: String): Pair<ProjectTaskRunner.Result, Path> {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c)\n")
    Files.writeString(dir.resolve("main.c"), mainC)
    Host.start()
    val project = Host.openProject(dir)
    val workspace = CMakeWorkspace.getInstance(project)
    workspace.scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    val configuration = workspace.model!!.getTarget("hello")!!.buildConfigurations.single()
    val task = ProjectModelBuildTaskImpl(CMakeExplicitTargetConfiguration(configuration, "hello"), true)
    // first throws when no registered runner can run the task, which fails the test at once.
    val runner = ProjectTaskRunner.EP_NAME.extensionList.first { it.canRun(task) }
    return runner.run(project, ProjectTaskContext(), task).blockingGet(5, TimeUnit.MINUTES)!! to configuration.productFile!!.toPath()
  }

  @Test
  fun `building a target runs cmake --build and leaves the binary`() {
    val (result, binary) = build("int main(void) { return 0; }\n")
    assertEquals(TaskRunnerResults.SUCCESS, result)
    assertTrue(Files.isExecutable(binary), binary.toString())
  }

  @Test
  fun `macros expand for the configuration being built`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    val workspace = CMakeWorkspace.getInstance(project)
    workspace.scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    val configuration = workspace.model!!.getTarget("hello")!!.buildConfigurations.single()
    val context = SimpleDataContext.builder().setParent(SimpleDataContext.getProjectContext(project))
      .add(CMakeTargetMacro.CONFIGURATION, configuration).build()
    // The four macros are joined with | so that the expansions can be split and checked in order.
    val expanded = MacroManager.getInstance().expandSilentMacros(
      "\$CMakeCurrentBuildDir\$|\$CMakeCurrentTargetName\$|\$CMakeCurrentProfileName\$|\$CMakeExecutable\$", false, context)
    // The first three must be the cmake-build-debug folder under the project, the target hello and
    // the single Debug profile. The cmake path depends on the machine, so only its ending is
    // checked.
    assertEquals(listOf(dir.resolve("cmake-build-debug").toString(), "hello", "Debug"), expanded.split("|").take(3))
    assertTrue(expanded.split("|")[3].endsWith("cmake"), expanded)
  }

  @Test
  fun `a compile error fails the build`() {
    // The missing expression after return makes the compiler fail, so the runner must report
    // FAILURE.
    assertEquals(TaskRunnerResults.FAILURE, build("int main(void) { return }\n").first)
  }
}
