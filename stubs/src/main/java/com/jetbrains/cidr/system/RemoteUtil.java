// Stands in for the C/C++ tooling's remote helpers: local names for remote files, cache folders, SSH credentials.
package com.jetbrains.cidr.system;

import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.util.PathUtil;

import java.nio.file.Path;

public final class RemoteUtil {
  /** The remote path relative to a local root: "/usr/include/a.h" gives "usr/include/a.h". */
  public static String suggestLocalPathName(String remotePath) { return remotePath.replaceFirst("^/+", ""); }

  public static Path suggestRemoteCacheDirectory(Path base, String hostId, RemoteCredentials credentials) {
    return base.resolve(PathUtil.suggestFileName(credentials == null ? hostId : credentials.getUserName() + "@" + credentials.getHost() + "-" + hostId));
  }

  /** The credentials of the SSH configuration; null for none. */
  public static RemoteCredentials getCredentials(SshConfig sshConfig) { return sshConfig == null ? null : sshConfig.copyToCredentials(); }
}
