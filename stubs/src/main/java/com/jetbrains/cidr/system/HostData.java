// Stands in for the C/C++ tooling's saved SSH host of a toolchain: an id and its SSH configuration (stored as user@host:port).
package com.jetbrains.cidr.system;

import com.intellij.ssh.config.unified.SshConfig;
import org.jdom.Element;

import java.util.Objects;
import java.util.UUID;

public final class HostData {
  private final String myId;
  private final SshConfig mySshConfig;

  public HostData(SshConfig sshConfig) { this(UUID.randomUUID().toString(), sshConfig); }

  private HostData(String id, SshConfig sshConfig) {
    myId = id;
    mySshConfig = sshConfig;
  }

  public String getId() { return myId; }
  public SshConfig getSshConfig() { return mySshConfig; }
  public HostData copy() { return new HostData(myId, mySshConfig); }

  public static void save(Element element, HostData data) {
    if (data != null) element.addContent(new Element("HOST_DATA").setAttribute("id", data.myId).setAttribute("ssh", Objects.toString(data.mySshConfig, null)));
  }

  public static HostData load(Element element) {
    Element child = element.getChild("HOST_DATA");
    return child == null ? null : new HostData(child.getAttributeValue("id"), SshConfig.parse(child.getAttributeValue("ssh")));
  }

  public static void deleteRemoteHost(HostData data) {
    if (data != null) com.jetbrains.cidr.cpp.toolchains.HostFactory.removeRemoteHost(data);
  }

  @Override
  public boolean equals(Object o) { return o instanceof HostData d && myId.equals(d.myId) && Objects.equals(mySshConfig, d.mySshConfig); }

  @Override
  public int hashCode() { return Objects.hash(myId, mySshConfig); }
}
