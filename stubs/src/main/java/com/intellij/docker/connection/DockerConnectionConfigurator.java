// Stands in for the Docker plug-in's kinds of connection to a Docker server.
package com.intellij.docker.connection;

public final class DockerConnectionConfigurator {
  public static boolean isWsl(String configuratorId) {
    return "DockerWslConnectionConfigurator".equals(configuratorId);
  }
}
