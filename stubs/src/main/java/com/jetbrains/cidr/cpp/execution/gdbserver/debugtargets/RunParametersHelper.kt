// Stand-in for the C/C++ IDE's helper turning a GDB server's executable, arguments, directory and environment into
// a command line, with the project's macros expanded.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ProgramParametersUtil
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import java.nio.file.Path

class RunParametersHelper(
  val project: Project,
  val executable: String,
  val arguments: String,
  val workingDirectory: String,
  val environment: EnvironmentVariablesData,
) {
  fun expandedCommandLine(): GeneralCommandLine {
    val expand = { s: String -> ProgramParametersUtil.expandPathAndMacros(s, null, project) }
    val commandLine = GeneralCommandLine(expand(executable))
      .withParameters(*ParametersListUtil.parse(expand(arguments)).toTypedArray())
      .withParentEnvironmentType(if (environment.isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE
                                 else GeneralCommandLine.ParentEnvironmentType.NONE)
    environment.envs.forEach { (k, v) -> commandLine.withEnvironment(k, v) }
    if (workingDirectory.isNotBlank()) commandLine.withWorkDirectory(expand(workingDirectory))
    return commandLine
  }
}
