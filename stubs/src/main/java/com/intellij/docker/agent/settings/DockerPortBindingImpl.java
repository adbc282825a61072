// Stands in for the Docker plug-in's port binding: `[hostIp:]hostPort:containerPort[/protocol]`.
package com.intellij.docker.agent.settings;

import java.util.Objects;

public class DockerPortBindingImpl {
  private String myHostIp;
  private int myHostPort;
  private int myContainerPort;
  private String myProtocol = "tcp";

  public DockerPortBindingImpl() { }

  public static DockerPortBindingImpl fromString(String serialized) throws IllegalArgumentException {
    DockerPortBindingImpl binding = new DockerPortBindingImpl();
    String s = serialized;
    int slash = s.indexOf('/');
    if (slash >= 0) {
      binding.myProtocol = s.substring(slash + 1);
      s = s.substring(0, slash);
    }
    String[] parts = s.split(":");
    if (parts.length < 2 || parts.length > 3) throw new IllegalArgumentException("Bad port binding: " + serialized);
    try {
      if (parts.length == 3) binding.myHostIp = parts[0];
      binding.myHostPort = Integer.parseInt(parts[parts.length - 2]);
      binding.myContainerPort = Integer.parseInt(parts[parts.length - 1]);
    }
    catch (NumberFormatException e) {
      throw new IllegalArgumentException("Bad port binding: " + serialized, e);
    }
    return binding;
  }

  public String getHostIp() { return myHostIp; }
  public void setHostIp(String hostIp) { myHostIp = hostIp; }
  public int getHostPort() { return myHostPort; }
  public void setHostPort(int hostPort) { myHostPort = hostPort; }
  public int getContainerPort() { return myContainerPort; }
  public void setContainerPort(int containerPort) { myContainerPort = containerPort; }
  public String getProtocol() { return myProtocol; }
  public void setProtocol(String protocol) { myProtocol = protocol; }

  @Override
  public String toString() {
    return (myHostIp != null ? myHostIp + ":" : "") + myHostPort + ":" + myContainerPort + "/" + myProtocol;
  }

  @Override
  public boolean equals(Object o) { return o instanceof DockerPortBindingImpl b && toString().equals(b.toString()); }

  @Override
  public int hashCode() { return Objects.hash(toString()); }
}
