/*
 * Adds a listener that forwards each chunk of compiler output to the build progress as it arrives.
 * It then waits on an IO thread for the process to end and returns the output captured from it.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.progress.BuildProgress
import com.intellij.build.progress.BuildProgressDescriptor
import com.intellij.execution.process.CapturingProcessRunner
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the compiler process to its end, passing its output on to the build view as it comes.
internal class CppFileBuildTaskRunnerRunCompilerProcessOutputClosure2(
  private val buildProgress: BuildProgress<BuildProgressDescriptor>,
) : suspend (ProcessHandler) -> ProcessOutput {
  override suspend fun invoke(handler: ProcessHandler): ProcessOutput {
    handler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        // The flag is true for any output type except STDERR, so stdout and system text go in as
        // standard output.
        buildProgress.output(event.text, outputType != ProcessOutputTypes.STDERR)
      }
    })
    // The listener is attached before runProcess starts the handler, so output from the start of
    // the run also reaches the build view.
    return withContext(Dispatchers.IO) { CapturingProcessRunner(handler).runProcess() }
  }
}
