// Stands in for the Docker plug-in's builder of a container's port bindings.
package com.intellij.docker.remote.run.common;

import com.intellij.docker.agent.settings.DockerPortBindingImpl;

import java.util.ArrayList;
import java.util.List;

public final class PortsBuilder {
  private final List<DockerPortBindingImpl> myPorts = new ArrayList<>();

  public static PortsBuilder builder() { return new PortsBuilder(); }

  public PortsBuilder addPorts(List<DockerPortBindingImpl> ports) {
    myPorts.addAll(ports);
    return this;
  }

  public List<DockerPortBindingImpl> build() { return new ArrayList<>(myPorts); }
}
