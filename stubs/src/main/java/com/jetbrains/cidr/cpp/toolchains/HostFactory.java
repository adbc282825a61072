// Stands in for the toolchains subsystem's SSH hosts, one per saved host.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.system.HostData;
import com.jetbrains.cidr.system.RemoteHost;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HostFactory {
  private static final Map<String, RemoteHost> ourHosts = new ConcurrentHashMap<>();

  public static RemoteHost createOrGetRemoteHost(HostData hostData, String toolchainName, Project project, File workingDirectory, Path cacheDir) {
    return ourHosts.computeIfAbsent(hostData.getId(), id -> new RemoteHost(hostData, cacheDir));
  }

  public static void removeRemoteHost(HostData hostData) { ourHosts.remove(hostData.getId()); }
}
