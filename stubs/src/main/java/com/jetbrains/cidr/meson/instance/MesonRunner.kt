// Stand-in for the Meson plug-in's runner of the meson executable: runs it as a real process in the working folder
// and reports its output lines and exit code.
package com.jetbrains.cidr.meson.instance

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import java.io.IOException
import java.nio.file.Path

object MesonRunner {
  class Parameters(val project: Project, val environment: CPPEnvironment, val workingDirectory: Path,
                   val mesonExecutable: String, val command: MesonCommand)

  sealed interface ProcessResult {
    sealed interface ExitCode : ProcessResult
    object Success : ExitCode
    object ExecutableNotFound : ExitCode
    object ProcessNotStarted : ExitCode
    data class FailureCode(val code: Int) : ExitCode

    sealed interface Output : ProcessResult
    sealed class TextOutput(val text: String) : Output
    class Stdout(text: String) : TextOutput(text)
    class Stderr(text: String) : TextOutput(text)
    class System(text: String) : TextOutput(text)
    object EOF : Output
  }

  /** A started run: its output lines (closed at the end) and its exit code. */
  data class MesonRun(val exitCode: Deferred<ProcessResult.ExitCode>, val output: ReceiveChannel<ProcessResult.Output>)
}

fun runMesonAsync(scope: CoroutineScope, parameters: MesonRunner.Parameters): MesonRunner.MesonRun {
  val exitCode = CompletableDeferred<MesonRunner.ProcessResult.ExitCode>()
  val output = Channel<MesonRunner.ProcessResult.Output>(Channel.UNLIMITED)
  // This stub ignores the parameters' environment and project: meson runs with the IDE process's
  // own environment, whereas the Meson plug-in runs it in the toolchain environment.
  scope.launch(Dispatchers.IO) {
    val command = listOf(parameters.mesonExecutable) + parameters.command.arguments
    output.trySend(MesonRunner.ProcessResult.System(command.joinToString(" ")))
    val process = try {
      ProcessBuilder(command).directory(parameters.workingDirectory.toFile()).start()
    }
    catch (e: IOException) {
      output.close()
      // error=2: no such executable
      exitCode.complete(if (e.message?.contains("error=2") == true) MesonRunner.ProcessResult.ExecutableNotFound
                        else MesonRunner.ProcessResult.ProcessNotStarted)
      return@launch
    }
    val stderr = process.errorStream.bufferedReader().readText()
    process.inputStream.bufferedReader().lineSequence().forEach { output.trySend(MesonRunner.ProcessResult.Stdout(it)) }
    stderr.lineSequence().filter { it.isNotEmpty() }.forEach { output.trySend(MesonRunner.ProcessResult.Stderr(it)) }
    val code = process.waitFor()
    output.trySend(MesonRunner.ProcessResult.EOF)
    output.close()
    exitCode.complete(if (code == 0) MesonRunner.ProcessResult.Success else MesonRunner.ProcessResult.FailureCode(code))
  }
  return MesonRunner.MesonRun(exitCode, output)
}
