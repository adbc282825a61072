package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * How a single-file configuration runs: once the workspace processor has made the configuration's build target, the
 * target's executable (built by the configuration's build step) with the configuration's arguments and input, in its
 * working directory (else the source file's folder), with the target's environment and its own.
 */
class CppFileRunConfigurationState(environment: ExecutionEnvironment, private val configuration: CppFileRunConfiguration) :
  CommandLineState(environment) {
  val project: Project get() = configuration.project

  override fun startProcess(): ProcessHandler {
    val buildConfiguration = getRunFileAndEnvironment()
    val executable = buildConfiguration.executableFile
    if (!executable.canExecute()) throw ExecutionException(CLionRunFileBundle.message("run.executable.missing", configuration.name, executable))
    val input = configuration.inputRedirectOptions
    val commandLine = GeneralCommandLine(executable.path)
      .withParameters(ParametersListUtil.parse(configuration.programParameters ?: ""))
      .withWorkDirectory(configuration.workingDirectory?.takeIf { it.isNotBlank() }?.let(::File) ?: buildConfiguration.sourceFile.parentFile)
      .withParentEnvironmentType(if (buildConfiguration.isPassParentEnv && configuration.isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE
                                 else GeneralCommandLine.ParentEnvironmentType.NONE)
      .withEnvironment(buildConfiguration.additionalEnvironment + configuration.envs)
      .withInput(input.redirectInputPath?.takeIf { input.isRedirectInput }?.let(::File))
    return OSProcessHandler(commandLine)
  }

  /** The build configuration of this configuration's target, once the workspace processor has finished its work. */
  private fun getRunFileAndEnvironment(): CppFileBuildConfiguration {
    runBlocking { project.service<CppFileWorkspaceProcessor>().awaitProcessing() }
    return project.service<CppFileBuildTargetsService>().getTargetOrNullFor(configuration)?.buildConfiguration
           ?: throw ExecutionException(CLionRunFileBundle.message("run.no.target", configuration.name))
  }
}
