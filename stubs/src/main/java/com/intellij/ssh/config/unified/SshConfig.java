// Stand-in for the platform's SSH configuration: a host, port and user, written "user@host[:port]".
package com.intellij.ssh.config.unified;

import com.intellij.remote.RemoteCredentials;

public final class SshConfig {
  private final String myHost;
  private final int myPort;
  private final String myUserName;
  private final String myId = java.util.UUID.randomUUID().toString();

  private SshConfig(String host, int port, String userName) {
    myHost = host;
    myPort = port;
    myUserName = userName;
  }

  /** The configuration "user@host[:port]" gives (the user defaults to this one, the port to 22); null for null. */
  public static SshConfig parse(String text) {
    if (text == null) return null;
    int at = text.indexOf('@');
    String user = at < 0 ? System.getProperty("user.name") : text.substring(0, at);
    String hostPort = text.substring(at + 1);
    int colon = hostPort.lastIndexOf(':');
    String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
    int port = colon < 0 ? 22 : Integer.parseInt(hostPort.substring(colon + 1));
    return new SshConfig(host, port, user);
  }

  public String getId() { return myId; }

  /** The local port of a tunnel through this host: none set (-1). */
  public int getLocalPort() { return -1; }

  /** The credentials to connect with. */
  public RemoteCredentials copyToCredentials() {
    return new RemoteCredentials() {
      @Override public String getHost() { return myHost; }
      @Override public int getPort() { return myPort; }
      @Override public String getUserName() { return myUserName; }
    };
  }

  @Override public boolean equals(Object o) { return o instanceof SshConfig c && toString().equals(c.toString()); }

  @Override public int hashCode() { return toString().hashCode(); }

  @Override public String toString() { return myUserName + "@" + myHost + ":" + myPort; }
}
