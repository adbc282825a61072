/*
 * Checks whether the container engine behind a Docker runtime runs rootless, and suggests a cache
 * directory for Docker data. The rootless check picks its strategy from the account's connection
 * configurator id. For the default connection it asks the CLI for Docker first and then Podman.
 * For SSH it runs `docker info` with format templates on this host. Any other id, or an SSH run
 * that fails to execute, falls through to the WSL and CLI checks at the end.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.agent.cli.Cli
import com.intellij.docker.agent.cli.DockerCli
import com.intellij.docker.agent.cli.podman.podmanRootless
import com.intellij.docker.connection.DockerConnectionConfigurator
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.progress.runBlockingCancellable
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.toolchains.CidrToolsUtil
import java.nio.file.Path

/**
 * The first template prints the daemon's security options, which contain "rootless" in rootless
 * mode. The second prints a rootless flag from the host's security section. Both run the docker
 * executable.
 */
private val commandForDocker = GeneralCommandLine("docker", "info", "--format", "{{.SecurityOptions}}")
private val commandForPodman = GeneralCommandLine("docker", "info", "--format", "{{.Host.Security.Rootless}}")


// Checks whether the Docker (or Podman) daemon behind the given runtime runs in rootless mode.
fun HostMachine.isRootless(runtime: RemoteDockerRuntime): Boolean {
  when (runtime.account.customConfiguratorId) {
    "DockerDefaultConnectionConfigurator" -> return runBlockingCancellable {
      // An exit-code failure counts as not rootless, so the Podman check below still runs.
      val isRootlessDocker = try {
        (runtime.cli() as DockerCli).rootless()
      } catch (e : Cli.ExitCodeException) {
        false
      }
      // return@ leaves only the lambda, making true its result and skipping the Podman query.
      if (isRootlessDocker) return@runBlockingCancellable true
      try {
        podmanRootless(runtime.cli())
      } catch (e : Cli.ExitCodeException) {
        false
      }
    }
    "DockerSshConnectionConfigurator" -> {
      try {
        // A nonzero exit, missing text or failure to run moves on to the second query rather than
        // deciding.
        val output = runProcess(commandForDocker, CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT)
        if (output.exitCode == 0 && "rootless" in output.stdout) return true
      }
      catch (e: ExecutionException) {

      }
      try {
        val output = runProcess(commandForPodman, CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT)
        // For example, stdout "True\n" trims and lowercases to "true". Once this command runs, its
        // answer is final; only an ExecutionException falls through.
        if (output.exitCode == 0 && output.stdout.trim().lowercase() == "true") return true
        return false
      }
      catch (e: ExecutionException) {
        // falls through to the checks below
      }
    }
  }
  // WSL connections report false. Every other id queries the CLI, whose exceptions propagate to
  // the caller here.
  if (DockerConnectionConfigurator.isWsl(runtime.account.customConfiguratorId)) return false
  return runBlockingCancellable { (runtime.cli() as DockerCli).rootless() }
}

fun suggestDockerCacheDirectory(baseDir: Path, credentialsHolder: DockerCredentialsHolder): Path {
  // Uses the ".docker" subfolder of baseDir as the starting path for suggestPath.
  return CidrDockerUtil.suggestPath(baseDir.resolve(".docker"), credentialsHolder)
}
