/*
 * Tests the single-file C++ run configuration in a real project opened on one file: its registered
 * build step compiles the file and reports a compile error as failure, and its run takes program
 * arguments and redirected input. The helper openWithTarget opens the file and polls until there
 * is a selected configuration, a build target for it and that target's build directory, so a test
 * has to go through it before it builds anything. The helper run starts the configuration's
 * process, gathers its printed text and waits up to 30 seconds for its exit code.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class CppFileBeforeRunJobsTest {
  @TempDir
  lateinit var dir: Path

  /** A single-file configuration gets the registered build step, which compiles its file (g++), and then runs the program built. */
  @Test
  fun `the build step of a single-file configuration compiles its file, which then runs, and fails on a compile error`() {
    // The program prints "hi" and exits with 3, so the checks after the run can look at both its
    // text and a non-zero exit code.
    val source = Files.writeString(dir.resolve("main.cpp"), "#include <cstdio>\nint main() { puts(\"hi\"); return 3; }\n")
    val (project, configuration) = openWithTarget(source)
    // The provider is picked out of all registered before-run providers by its class, and the cast
    // lets its generic methods take the configuration's untyped task.
    @Suppress("UNCHECKED_CAST")
    val provider = BeforeRunTaskProvider.EP_NAME.extensionList.single { it is CppFileBuildBeforeRunTaskProvider }
      as BeforeRunTaskProvider<BeforeRunTask<*>>
    val task = configuration.beforeRunTasks.single() // a new configuration starts with the step its provider enables
    assertEquals(provider.id, task.providerId)
    assertTrue(task.isEnabled)
    assertEquals("Build", provider.getDescription(task))
    // An anonymous configuration of another class gets null from createTask, unlike the
    // single-file configuration above.
    assertNull(provider.createTask(object : RunConfigurationBase<Any>(project, configuration.factory, "other") {}))

    val environment = ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), configuration)
    val context = SimpleDataContext.getProjectContext(project)
    // The executable's path is read from the build target before building, so the check after the
    // build looks at the file the step is meant to make.
    val executable = project.service<CppFileBuildTargetsService>().getTargetFor(configuration).buildConfiguration.executableFile
    // executeTask returns once the compile is over, and true means it succeeded.
    assertTrue(provider.executeTask(context, configuration, environment, task))
    assertTrue(Files.isExecutable(executable.toPath()))
    // then the configuration runs what the step built
    val (exitCode, output) = run(configuration, environment)
    assertEquals(3, exitCode)
    assertTrue(output.contains("hi"), output)

    // With the source changed to use an undeclared name, the next compile fails and the step
    // returns false.
    Files.writeString(source, "int main() { return nope; }\n")
    assertFalse(provider.executeTask(context, configuration, environment, task))
  }

  /** The configuration's editor shows its options and writes them back; its run takes the arguments and input set there. */
  @Test
  fun `the single-file configuration's editor round-trips its options, and the run takes its arguments and input`() {
    // The program reads one line from standard input into a 32-byte buffer and prints its first
    // argument, a space and that line, so with the settings below it prints "said typed".
    val source = Files.writeString(dir.resolve("echo.cpp"),
      "#include <cstdio>\nint main(int argc, char** argv) { char l[32] = \"\"; fgets(l, 32, stdin); printf(\"%s %s\", argv[1], l); }\n")
    val input = Files.writeString(dir.resolve("in.txt"), "typed\n")
    val (project, configuration) = openWithTarget(source)
    configuration.programParameters = "said"
    configuration.inputRedirectOptions.isRedirectInput = true
    configuration.inputRedirectOptions.redirectInputPath = input.toString()
    configuration.isEmulateTerminal = true
    val environment = ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), configuration)
    val provider = BeforeRunTaskProvider.EP_NAME.extensionList.single { it is CppFileBuildBeforeRunTaskProvider }
    @Suppress("UNCHECKED_CAST")
    assertTrue((provider as BeforeRunTaskProvider<BeforeRunTask<*>>)
                 .executeTask(SimpleDataContext.getProjectContext(project), configuration, environment, configuration.beforeRunTasks.single()))
    val output = run(configuration, environment).second
    assertTrue(output.contains("said typed"), output)

    // The editor takes its fields from the configuration here. The fields are then cleared on the
    // configuration, so applyTo must write each value back from the editor.
    val editor = CppFileRunConfigurationSettingsEditor(project)
    editor.resetFrom(configuration)
    configuration.options.sourceFile = null
    configuration.programParameters = null
    configuration.inputRedirectOptions.isRedirectInput = false
    configuration.isEmulateTerminal = false
    editor.applyTo(configuration)
    assertEquals(source.toString(), configuration.options.sourceFile)
    assertEquals("said", configuration.programParameters)
    assertTrue(configuration.inputRedirectOptions.isRedirectInput)
    assertEquals(input.toString(), configuration.inputRedirectOptions.redirectInputPath)
    assertTrue(configuration.isEmulateTerminal)
    // The target data is the project's name and then the configuration's name twice.
    assertEquals(BuildTargetAndConfigurationData(project.name, configuration.name, configuration.name), configuration.getTargetAndConfigurationData())
  }

  /** Runs the configuration as the Run executor does; its exit code and output. */
  private fun run(configuration: CppFileRunConfiguration, environment: ExecutionEnvironment): Pair<Int?, String> {
    // The state is executed with no runner, and !! fails the test if there is no result to take
    // the process handler from.
    val handler = configuration.getState(environment.executor, environment).execute(environment.executor, null)!!.processHandler
    val output = StringBuilder()
    // The listener is added before startNotify so that text the process prints at once is not
    // lost.
    handler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) { output.append(event.text) }
    })
    handler.startNotify()
    // waitFor gives false if the process has not ended within 30 seconds, which fails the test
    // instead of leaving it hanging.
    assertTrue(handler.waitFor(30_000))
    return handler.exitCode to output.toString()
  }

  /** Opens the file as a project; the configuration the open made, once its build target and build directory are there. */
  private fun openWithTarget(source: Path): Pair<Project, CppFileRunConfiguration> {
    // Opening the single file makes a project whose run configuration, build target and build
    // directory show up later, which is why the waits below poll.
    val project = Host.openFile(source)!!
    val runManager = RunManager.getInstance(project)
    // Polls every 10 ms, and times out after 30 s, until the open has selected a run
    // configuration.
    runBlocking { withTimeout(30_000) { while (runManager.selectedConfiguration == null) delay(10) } }
    val configuration = runManager.selectedConfiguration!!.configuration as CppFileRunConfiguration
    runBlocking {
      // The wait uses the lookup that can return null, and getTargetFor is called only once a
      // target is known to exist.
      withTimeout(30_000) { while (project.service<CppFileBuildTargetsService>().getTargetOrNullFor(configuration) == null) delay(10) }
      // the workspace updater makes the target's build directory in a coroutine of its own
      val buildDirectory = File(project.service<CppFileBuildTargetsService>().getTargetFor(configuration).buildConfiguration.buildDirectory)
      withTimeout(30_000) { while (!buildDirectory.isDirectory) delay(10) }
    }
    return project to configuration
  }
}
