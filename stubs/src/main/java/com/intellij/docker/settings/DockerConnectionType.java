// Stands in for the Docker plug-in's kinds of Docker server connection.
package com.intellij.docker.settings;

public enum DockerConnectionType {
  DEFAULT("DockerDefaultConnectionConfigurator"), WSL("DockerWslConnectionConfigurator"), SSH("DockerSshConnectionConfigurator"),
  PODMAN("podman"), OTHER(null);

  private final String myConfiguratorId;

  DockerConnectionType(String configuratorId) { myConfiguratorId = configuratorId; }

  public static DockerConnectionType fromConfiguratorId(String configuratorId) {
    for (DockerConnectionType type : values()) {
      if (type.myConfiguratorId != null && type.myConfiguratorId.equals(configuratorId)) return type;
    }
    return OTHER;
  }
}
