/*
 * These tests check CMake application run configurations and the build steps around them. load()
 * writes a small C project and opens it. It sets optional profiles and force-reloads the
 * workspace, which creates one application configuration per executable target. The tests then
 * persist and reopen configurations, run one with an install step and a parameter macro, and run
 * the explicit-target before-run task for two profiles. They also check profiles as execution
 * targets and buildable configurations, and compile one file through the task runner. Several
 * tests make the selected run configuration the context that later build calls read.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.execution.ExecutionTargetManager
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.ComponentStore
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.execution.build.runners.CLionCompileTaskRunner
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.execution.build.CLionBuildToolWindowActivator
import com.jetbrains.cidr.execution.BuildTargetData
import com.jetbrains.cidr.execution.ExecutableData
import com.jetbrains.cidr.execution.build.CidrBuildConfigurationProvider
import com.jetbrains.cidr.execution.build.CidrBuildEvent
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CMakeRunConfigurationJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Both files are rewritten on each call, so a second load in the same test reopens the same
   * directory with the same sources.
   */
  private fun load(vararg profiles: String): Project {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c)\n" +
                                                     "install(TARGETS hello DESTINATION \${CMAKE_SOURCE_DIR}/installed)\n")
    // The program prints argc and its first argument (or nothing) and exits with argc - 3, so
    // running it with exactly two arguments gives exit code 0.
    Files.writeString(dir.resolve("main.c"), "#include <stdio.h>\nint main(int argc, char **argv) { printf(\"%d %s\\n\", argc, argc > 1 ? argv[1] : \"\"); return argc - 3; }\n")
    Host.start()
    val project = Host.openProject(dir)
    // Profiles are set before the forced reload so the load uses them; with none given, the load
    // keeps the project's default profile.
    if (profiles.isNotEmpty()) CMakeSettings.getInstance(project).setProfiles(profiles.map { CMakeSettings.Profile(it) })
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    return project
  }

  private fun configuration(project: Project): CMakeAppRunConfiguration {
    val type = ConfigurationType.CONFIGURATION_TYPE_EP.extensionList.single { it.id == "CMakeRunConfiguration" }
    // A template configuration is created from the single factory and pointed at target hello
    // without touching the run manager.
    return (type.configurationFactories.single().createTemplateConfiguration(project) as CMakeAppRunConfiguration).apply {
      setExecutableData(ExecutableData(null, BuildTargetData(null, "hello")))
    }
  }

  @Test
  fun `a load gives each executable target its application configuration, and selects one, which the next open reads back`() {
    val project = load()
    // The load itself selected a configuration, named after the only executable target.
    val selected = RunManager.getInstance(project).selectedConfiguration!!
    assertEquals("hello", selected.name)
    assertEquals("hello", (selected.configuration as CMakeAppRunConfiguration).executableData.target()!!.targetName())
    assertEquals(listOf("hello"), RunManager.getInstance(project).allSettings.map { it.name })

    // kept in the workspace: the next open reads it back with its options, and the load adds no other
    (selected.configuration as CMakeAppRunConfiguration).programParameters = "a b"
    // Saving writes the workspace state that the second open reads back.
    ComponentStore.saveAll()
    val again = load()
    assertEquals(listOf("hello"), RunManager.getInstance(again).allSettings.map { it.name })
    val read = RunManager.getInstance(again).selectedConfiguration!!.configuration as CMakeAppRunConfiguration
    // Both the target and the program parameters changed before saving survive the reopen.
    assertEquals(listOf("hello", "a b"), listOf(read.executableData.target()!!.targetName(), read.programParameters))
  }

  @Test
  fun `an install task runs cmake --target install before the program`() {
    Files.createDirectories(dir.resolve(".run"))
    // A shared run configuration file under .run is picked up when the project opens; its
    // parameters use the $CMakeCurrentTargetName$ macro, and its CMake.Install before-run step is
    // enabled.
    Files.writeString(dir.resolve(".run/hello.run.xml"), """
      <component name="ProjectRunConfigurationManager">
        <configuration name="hello" type="CMakeRunConfiguration" factoryName="Application" TARGET_NAME="hello" PROGRAM_PARAMS="${'$'}CMakeCurrentTargetName${'$'} b">
          <method v="2"><option name="CMake.Install" enabled="true"/></method>
        </configuration>
      </component>""".trimIndent())
    val project = load()
    val printed = mutableListOf<String>()
    // Program output lines are collected instead of printed, and the finally block puts printing
    // back even if the run fails.
    Host.out = { printed.add(it) }
    try {
      // The parameters expand to "hello b", so argc is 3 and the program exits with 3 - 3 = 0.
      assertEquals(0, Host.runConfiguration(project, "hello"))
    }
    finally {
      Host.out = { println(it) }
    }
    // The install step ran before the program, leaving an executable in installed/.
    assertTrue(Files.isExecutable(dir.resolve("installed/hello")))
    // The program printed argc 3 and its first argument, the expanded target name.
    assertTrue("[run] hello: 3 hello" in printed, printed.toString()) // the target name macro expanded in the parameters
  }

  @Test
  fun `the explicit-target task builds all by default, only where the configuration has a build`() {
    val project = load()
    val configuration = configuration(project)
    val provider = BeforeRunTaskProvider.EP_NAME.extensionList.filterIsInstance<CMakeExplicitTargetBeforeRunTaskProvider>().single()
    val task = provider.createTask(configuration)!!
    // A new explicit-target task defaults to the target named all.
    assertEquals("all", task.state.explicitTargetName)
    fun run(profile: String) = provider.executeTask(SimpleDataContext.getProjectContext(project), configuration,
      ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), configuration, CMakeBuildProfileExecutionTarget(profile)), task)
    assertTrue(run("Debug"))
    // Building all with Debug produces the executable in cmake-build-debug.
    assertTrue(Files.isExecutable(dir.resolve("cmake-build-debug/hello")))
    // This load set no Release profile, and for Release the task returns false.
    assertFalse(run("Release"))
  }

  @Test
  fun `profiles show as execution targets and give what Build builds`() {
    val project = load("Debug", "Release")
    val configuration = configuration(project)
    val targets = ExecutionTargetManager.getInstance(project).getTargetsFor(configuration)
    // Target ids are the profile names prefixed with CMakeBuildProfile:, in profile order.
    assertEquals(listOf("CMakeBuildProfile:Debug", "CMakeBuildProfile:Release"), targets.map { it.id })
    val runManager = RunManager.getInstance(project)
    runManager.setSelectedConfiguration(runManager.createConfiguration(configuration, configuration.factory))
    // Selecting the configuration and activating the Release target is what the build
    // configuration provider reads next.
    ExecutionTargetManager.getInstance(project).setActiveTarget(targets[1])
    val provider = CidrBuildConfigurationProvider.EP_NAME.extensionList.single()
    assertTrue(provider.hasBuildableConfigurations(project))
    val release = provider.getBuildableConfigurations(project).single()
    // The single buildable configuration is target hello in the Release profile.
    assertEquals("hello" to "Release", (release as CMakeConfiguration).target.name to release.name)
    assertTrue(CLionBuildToolWindowActivator.Contributor.EP_NAME.extensionList.any { it.shouldActivate(CidrBuildEvent(release)) })
    // A build event carrying a CMake configuration activates the build tool window, and one
    // carrying a plain string does not.
    assertFalse(CLionBuildToolWindowActivator.Contributor.EP_NAME.extensionList.any { it.shouldActivate(CidrBuildEvent("other")) })
  }

  @Test
  fun `compiling one file runs its compiler, and a compile error fails it`() {
    val project = load()
    val configuration = configuration(project)
    val runManager = RunManager.getInstance(project)
    runManager.setSelectedConfiguration(runManager.createConfiguration(configuration, configuration.factory))
    // A compile task for main.c alone; the selected configuration gives it the context to compile
    // in.
    val task = CLionCompileTaskRunner.CompileFileTask(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.c"))!!)
    // The first registered runner that accepts the task is used.
    val runner = ProjectTaskRunner.EP_NAME.extensionList.first { it.canRun(task) }
    fun compile() = runner.run(project, ProjectTaskContext(), task).blockingGet(1, TimeUnit.MINUTES)
    assertEquals(TaskRunnerResults.SUCCESS, compile())
    // The missing return value makes the compiler fail, and the task result turns to FAILURE.
    Files.writeString(dir.resolve("main.c"), "int main(void) { return }\n")
    assertEquals(TaskRunnerResults.FAILURE, compile())
  }
}
