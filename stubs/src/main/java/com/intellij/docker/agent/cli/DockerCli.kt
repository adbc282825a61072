// Stands in for the Docker plug-in's Docker command-line client.
package com.intellij.docker.agent.cli

import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime

class DockerCli(runtime: RemoteDockerRuntime) : Cli(runtime) {
  suspend fun rootless(): Boolean = "rootless" in run("info", "--format", "{{.SecurityOptions}}")
}
