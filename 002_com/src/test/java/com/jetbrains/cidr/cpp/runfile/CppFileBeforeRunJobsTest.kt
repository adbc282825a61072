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
import com.intellij.openapi.util.Key
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CppFileBeforeRunJobsTest {
  @TempDir
  lateinit var dir: Path

  /** cidr job 18: a single-file configuration gets the registered build step, which compiles its file (g++), and then runs the program built. */
  @Test
  fun `the build step of a single-file configuration compiles its file, which then runs, and fails on a compile error`() {
    val source = Files.writeString(dir.resolve("main.cpp"), "#include <cstdio>\nint main() { puts(\"hi\"); return 3; }\n")
    val project = Host.openFile(source)!!
    val runManager = RunManager.getInstance(project)
    runBlocking { withTimeout(30_000) { while (runManager.selectedConfiguration == null) delay(10) } }
    val configuration = runManager.selectedConfiguration!!.configuration as CppFileRunConfiguration
    runBlocking {
      withTimeout(30_000) { while (project.service<CppFileBuildTargetsService>().getTargetOrNullFor(configuration) == null) delay(10) }
    }
    @Suppress("UNCHECKED_CAST")
    val provider = BeforeRunTaskProvider.EP_NAME.extensionList.single { it is CppFileBuildBeforeRunTaskProvider }
      as BeforeRunTaskProvider<BeforeRunTask<*>>
    val task = configuration.beforeRunTasks.single() // a new configuration starts with the step its provider enables
    assertEquals(provider.id, task.providerId)
    assertTrue(task.isEnabled)
    assertEquals("Build", provider.getDescription(task))
    assertNull(provider.createTask(object : RunConfigurationBase<Any>(project, configuration.factory, "other") {}))

    val environment = ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), configuration)
    val context = SimpleDataContext.getProjectContext(project)
    val executable = project.service<CppFileBuildTargetsService>().getTargetFor(configuration).buildConfiguration.executableFile
    assertTrue(provider.executeTask(context, configuration, environment, task))
    assertTrue(Files.isExecutable(executable.toPath()))
    // then the configuration runs what the step built
    val handler = configuration.getState(environment.executor, environment).execute(environment.executor, null)!!.processHandler
    val output = StringBuilder()
    handler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) { output.append(event.text) }
    })
    handler.startNotify()
    assertTrue(handler.waitFor(30_000))
    assertEquals(3, handler.exitCode)
    assertTrue(output.contains("hi"), output.toString())

    Files.writeString(source, "int main() { return nope; }\n")
    assertFalse(provider.executeTask(context, configuration, environment, task))
  }
}
