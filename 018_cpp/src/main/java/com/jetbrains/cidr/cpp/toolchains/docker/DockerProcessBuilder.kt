/*
 * Builds process handlers for commands that run inside a Docker container of the given host. The
 * builder methods collect extra port bindings and environment variables. Then build takes the
 * cloned host settings, or default settings if the host has none, and appends those extras. It
 * creates the Docker process through CidrDockerUtil and wraps it in a local handler type chosen
 * from the parameters.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.agent.settings.DockerEnvVarImpl
import com.intellij.docker.agent.settings.DockerPortBindingImpl
import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase
import com.jetbrains.cidr.system.CidrProcessBuilder
import com.jetbrains.cidr.system.LocalHost

/**
 * Runs commands inside a Docker container of the given host, adding extra port bindings and
 * environment variables to a copy of the host's container settings for each process.
 */
class DockerProcessBuilder(private val machine: DockerHostBase<*>) : CidrProcessBuilder() {
  /**
   * The lists are never cleared, so extras added once apply to every later build call on this
   * instance.
   */
  private val extraPortBindings = ArrayList<DockerPortBindingImpl>()
  private val extraEnvVars = ArrayList<DockerEnvVarImpl>()

  @Throws(IllegalArgumentException::class)
  fun withPortBinding(serialized: String): DockerProcessBuilder {
    // If parsing throws for a malformed string, the add below is skipped and the builder stays
    // unchanged.
    val binding = DockerPortBindingImpl.fromString(serialized)
    extraPortBindings.add(binding)
    return this
  }

  fun withEnvVar(name: String, value: String): DockerProcessBuilder {
    extraEnvVars.add(DockerEnvVarImpl(name, value))
    return this
  }

  override fun build(cl: GeneralCommandLine, params: Parameters): BaseProcessHandler<*> {
    // With no host settings, a fresh DockerContainerSettings is the base, so only the extras from
    // this builder apply.
    val customized = machine.containerSettings?.clone() ?: DockerContainerSettings()

    // The extras go after the host's own bindings and variables.
    customized.portBindings += extraPortBindings
    customized.envVars += extraEnvVars

    val runtime = CidrDockerUtil.getDockerRuntime(machine.credentialsHolder)
    val dockerProcess = CidrDockerUtil.createDockerProcess(
      machine.credentialsHolder,
      customized,
      runtime,
      machine.bindVolumes,
      machine.pathMapper,
      cl,
      params,
      machine.cidrDockerOptions,
      machine.underlyingHost
    )

    // The order of checks sets precedence: terminal emulation beats colored, which beats captured
    // output. For example, parameters that are both colored and captured get the colored handler.
    return when {
      params.isEmulateTerminal ->
        LocalHost.TerminalEmulatorOSProcessHandler(dockerProcess as Process, cl)
      params.isColored ->
        LocalHost.ParameterizedColoredProcessHandler(dockerProcess as Process, cl, params)
      params.isCapturedOutput ->
        LocalHost.ParameterizedCapturingProcessHandler(dockerProcess as Process, cl, params)
      else ->
        LocalHost.ParameterizedOSProcessHandler(dockerProcess as Process, cl, params)
    }
  }
}
