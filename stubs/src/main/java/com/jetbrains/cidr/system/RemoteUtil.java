// Stands in for the C/C++ tooling's remote helpers: local names for remote files, cache folders, SSH credentials.
package com.jetbrains.cidr.system;

import com.intellij.remote.RemoteCredentials;
import com.intellij.util.PathUtil;

import java.nio.file.Path;

public final class RemoteUtil {
  /** The remote path relative to a local root: "/usr/include/a.h" gives "usr/include/a.h". */
  public static String suggestLocalPathName(String remotePath) { return remotePath.replaceFirst("^/+", ""); }

  public static Path suggestRemoteCacheDirectory(Path base, String hostId, RemoteCredentials credentials) {
    return base.resolve(PathUtil.suggestFileName(credentials == null ? hostId : credentials.getUserName() + "@" + credentials.getHost() + "-" + hostId));
  }

  /** Credentials from "user@host[:port]". */
  public static RemoteCredentials getCredentials(String sshConfig) {
    if (sshConfig == null) return null;
    int at = sshConfig.indexOf('@');
    String user = at < 0 ? System.getProperty("user.name") : sshConfig.substring(0, at);
    String hostPort = sshConfig.substring(at + 1);
    int colon = hostPort.lastIndexOf(':');
    String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
    int port = colon < 0 ? 22 : Integer.parseInt(hostPort.substring(colon + 1));
    return new RemoteCredentials() {
      @Override public String getHost() { return host; }
      @Override public int getPort() { return port; }
      @Override public String getUserName() { return user; }
    };
  }
}
