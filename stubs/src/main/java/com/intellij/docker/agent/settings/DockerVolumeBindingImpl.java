// Stands in for the Docker plug-in's volume binding: a host path mounted at a container path.
package com.intellij.docker.agent.settings;

import java.util.Objects;

public class DockerVolumeBindingImpl implements DockerVolumeBinding {
  private String myContainerPath;
  private String myHostPath;
  private boolean myReadOnly;

  public DockerVolumeBindingImpl() { }

  public DockerVolumeBindingImpl(String containerPath, String hostPath, boolean readOnly) {
    myContainerPath = containerPath;
    myHostPath = hostPath;
    myReadOnly = readOnly;
  }

  @Override public String getContainerPath() { return myContainerPath; }
  public void setContainerPath(String containerPath) { myContainerPath = containerPath; }
  @Override public String getHostPath() { return myHostPath; }
  public void setHostPath(String hostPath) { myHostPath = hostPath; }
  @Override public boolean isReadOnly() { return myReadOnly; }
  public void setReadOnly(boolean readOnly) { myReadOnly = readOnly; }

  @Override
  public boolean equals(Object o) {
    return o instanceof DockerVolumeBindingImpl b && Objects.equals(myContainerPath, b.myContainerPath) &&
           Objects.equals(myHostPath, b.myHostPath) && myReadOnly == b.myReadOnly;
  }

  @Override
  public int hashCode() { return Objects.hash(myContainerPath, myHostPath, myReadOnly); }
}
