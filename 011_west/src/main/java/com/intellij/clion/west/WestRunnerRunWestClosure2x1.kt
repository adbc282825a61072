package com.intellij.clion.west

import com.intellij.execution.process.CapturingProcessRunner
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutput

import kotlinx.coroutines.CoroutineScope

// Runs the given process to completion and returns its captured output.
internal class WestRunnerRunWestClosure2x1(
	private val processHandler: ProcessHandler
) : suspend (CoroutineScope) -> ProcessOutput {
	/**
	 * Blocks until the process exits, collecting stdout, stderr and the exit code; a failing exit
	 * code is returned, not thrown.
	 */
	override suspend fun invoke(scope: CoroutineScope): ProcessOutput {
		return CapturingProcessRunner(processHandler).runProcess()
	}
}
