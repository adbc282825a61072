// Stands in for the Docker plug-in's container settings: run options, volumes, ports and environment.
package com.intellij.docker.remote

import com.intellij.docker.agent.settings.DockerEnvVarImpl
import com.intellij.docker.agent.settings.DockerPortBindingImpl
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl
import com.intellij.openapi.project.Project

data class DockerContainerSettings(
  var runCliOptions: String? = null,
  var volumeBindings: List<DockerVolumeBindingImpl> = emptyList(),
  var portBindings: List<DockerPortBindingImpl> = emptyList(),
  var envVars: List<DockerEnvVarImpl> = emptyList(),
) : Cloneable {
  fun copyTo(other: DockerContainerSettings) {
    other.runCliOptions = runCliOptions
    other.volumeBindings = volumeBindings
    other.portBindings = portBindings
    other.envVars = envVars
  }

  public override fun clone(): DockerContainerSettings = copy()

  companion object {
    /** Settings of this stand-in have a single format, so there is nothing to upgrade. */
    @JvmStatic
    fun upgradeSettings(project: Project?, settings: DockerContainerSettings, version: Int) {}
  }
}
