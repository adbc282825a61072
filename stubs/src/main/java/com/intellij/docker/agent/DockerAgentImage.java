// Stands in for the Docker plug-in's image found on a Docker server.
package com.intellij.docker.agent;

public final class DockerAgentImage {
  private final String myImageId;

  public DockerAgentImage(String imageId) { myImageId = imageId; }

  public String getImageId() { return myImageId; }
}
