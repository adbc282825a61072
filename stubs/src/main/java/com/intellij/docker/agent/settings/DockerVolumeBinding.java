// Stands in for the Docker plug-in's volume binding of a container.
package com.intellij.docker.agent.settings;

public interface DockerVolumeBinding {
  String getContainerPath();
  String getHostPath();
  boolean isReadOnly();
}
