// Stand-in for the platform's RemoteFile: a path on another machine, joined with that machine's separator.
package com.intellij.remote;

public final class RemoteFile {
  private final String path;

  private RemoteFile(String path) { this.path = path; }

  public String getPath() { return path; }

  public static RemoteFile createRemoteFile(String path, boolean isWindows) { return new RemoteFile(path); }

  public static RemoteFile createRemoteFile(String parent, String child, boolean isWindows) {
    String separator = isWindows ? "\\" : "/";
    return new RemoteFile(parent.endsWith(separator) ? parent + child : parent + separator + child);
  }
}
