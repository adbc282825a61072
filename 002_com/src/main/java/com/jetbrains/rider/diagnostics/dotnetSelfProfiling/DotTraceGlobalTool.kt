package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil

/** The dotTrace command-line profiler installed as a .NET global tool: `dottrace` on the PATH. */
object DotTraceGlobalTool {
  private const val TOOL_NAME = "dottrace"

  fun createCommandLine(): GeneralCommandLine =
    GeneralCommandLine(PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS(TOOL_NAME)?.path ?: TOOL_NAME)
}
