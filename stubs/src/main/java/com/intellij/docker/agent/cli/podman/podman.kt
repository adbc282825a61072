// Stands in for the Docker plug-in's Podman queries.
package com.intellij.docker.agent.cli.podman

import com.intellij.docker.agent.cli.Cli

suspend fun podmanRootless(cli: Cli): Boolean = cli.run("info", "--format", "{{.Host.Security.Rootless}}").trim().lowercase() == "true"
