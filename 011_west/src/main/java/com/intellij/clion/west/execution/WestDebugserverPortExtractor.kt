/*
 * Works out which GDB port a West debug server will listen on. The runner comes from a --runner=
 * option in the debug options or, if there is none, from the default-runner line that a West
 * debugserver context run prints. An ExecutionException is thrown if neither source names a
 * runner, or if the runner is not in the supported list. The port is then read from that runner's
 * port option in the debug options, with the runner's default port as the fallback.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.WestRunner
import com.intellij.execution.ExecutionException
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

suspend fun extractPortNumber(project: Project, cppEnvironment: CPPEnvironment, executable: String, debugOptions: String): Int {
  val runner = ARG_RUNNER_REGEX
                 .find(debugOptions)
                 ?.groupValues
                 ?.get(1)
               ?: extractRunnerFromContext(project, cppEnvironment, executable)

  val runnerInfo = SUPPORTED_RUNNERS.find { it.runner == runner }
                   ?: throw ExecutionException(CLionWestBundle.message("west.debug.runner.not.supported", runner))

  val postfix = runnerInfo.portString
  // Runners without a port option, such as nios2, always get their default port.
  if (postfix == null) {
    return runnerInfo.defaultPort
  }

  // Example: for openocd with options "--gdb-port=4444" the pattern matches and 4444 is returned;
  // with no such option, 3333 is returned.
  val regexPrefix = "${Regex.escape(postfix)}=(\\d+)"
  val regex = regexPrefix.toRegex()
  return regex.find(debugOptions)?.groupValues?.get(1)?.toInt() ?: runnerInfo.defaultPort
}

private suspend fun extractRunnerFromContext(project: Project, cppEnvironment: CPPEnvironment, executable: String): String {
  val context = WestRunner.runWestDebugserverContext(project, cppEnvironment, executable)
  return DEFAULT_RUNNER_REGEX
           .find(context.stdout)
           ?.groupValues
           ?.get(1)
         ?: throw ExecutionException(CLionWestBundle.message("west.debug.specify.runner"))
}

private val DEFAULT_RUNNER_REGEX = "default runner in runners\\.yaml:\\s*(\\S+)"
                                     .toRegex()
/**
 * \w+ matches letters, digits and underscores, so "--runner=nxp_s32dbg" captures the whole name.
 */
private val ARG_RUNNER_REGEX = "--runner=(\\w+)"
                                 .toRegex()

private val SUPPORTED_RUNNERS = listOf(
  RunnerInfo("jlink", "--gdb-port", 2331),
  RunnerInfo("linkserver", "--gdb-port", 3333),
  RunnerInfo("native_gdb", "--gdb-port", 3333),
  RunnerInfo("nios2", null, 3333),
  RunnerInfo("nsim", "--gdb-port", 3333),
  RunnerInfo("nxp_s32dbg", "--server-port", 45000),
  RunnerInfo("openocd", "--gdb-port", 3333),
  RunnerInfo("pyocd", "--gdb-port", 3333),
)
