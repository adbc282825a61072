// Stands in for the Docker plug-in's command-line client of a Docker server: runs the docker executable.
package com.intellij.docker.agent.cli

import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class Cli(val runtime: RemoteDockerRuntime) {
  class ExitCodeException(val exitCode: Int, message: String) : Exception(message)

  /** Runs `docker args`; a nonzero exit throws [ExitCodeException]. */
  suspend fun run(vararg args: String): String = withContext(Dispatchers.IO) {
    val output = runtime.runDocker(args.toList())
    if (output.exitCode != 0) throw ExitCodeException(output.exitCode, output.stderr)
    output.stdout
  }
}
