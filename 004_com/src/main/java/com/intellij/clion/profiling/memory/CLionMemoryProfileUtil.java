/*
 * Finds the toolchain environment of the selected CMake configuration and maps or checks paths on
 * that environment's host machine. Path resolution first canonicalizes on the host, then requires
 * existence there, then resolves to a local copy.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.LocalHost;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CLionMemoryProfileUtil {
  private static final Logger LOG = Logger.getInstance(CLionMemoryProfileUtil.class);

  private CLionMemoryProfileUtil() {
  }

  /**
   * Returns null when any canonical path is missing on the host, when resolveAndCache does not
   * return exactly one path, or when any step throws; a thrown exception is also logged as a
   * warning.
   */
  public static @Nullable String tryResolvePath(@NotNull String path, @NotNull CidrToolEnvironment environment) {
    try {
      HostMachine host = environment.getHostMachine();
      String[] hostSidePaths = host.toCanonicalPath(List.of(path), true);
      // every canonical path must exist on the host before resolving
      if (ContainerUtil.exists(hostSidePaths, hostSidePath -> !Files.exists(host.getPath(hostSidePath)))) {
        return null;
      }
      List<String> localPaths = host.resolveAndCache(Arrays.asList(hostSidePaths));
      // One input path must map to exactly one local path; for example, an empty result or a
      // two-element result counts as unresolved.
      return localPaths.size() == 1 ? localPaths.get(0) : null;
    }
    catch (Exception e) {
      LOG.warn("Cannot resolveAndCache directory: " + path, e);
      return null;
    }
  }

  public static boolean checkPathExistAllowed(@NotNull HostMachine host) {
    // Paths can be checked on a LocalHost, on any host that is not remote, or on a remote host
    // that exposes its file system.
    return host instanceof LocalHost || !host.isRemote() || host.hasRemoteFS();
  }

  public static boolean checkPathExist(@NotNull HostMachine host, @NotNull String path) {
    // When checks are not allowed, the path counts as existing; otherwise an empty path is false,
    // and a non-empty path must exist through host.getPath.
    return !checkPathExistAllowed(host) || StringUtil.isNotEmpty(path) && Files.exists(host.getPath(path));
  }

  @Nullable
  public static CidrToolEnvironment getEnvironment(@NotNull Project project) {
    CMakeWorkspace cmakeWorkspace = CMakeWorkspace.getInstance(project);
    CMakeAppRunConfiguration.BuildAndRunConfigurations buildAndRun = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project);
    if (buildAndRun == null) return null;

    try {
      CMakeProfileInfo profileInfo = cmakeWorkspace.getProfileInfoFor(buildAndRun.buildConfiguration);
      // A configuration without profile info yields null; an ExecutionException is logged as an
      // error and falls through to null.
      return profileInfo == null ? null : profileInfo.getEnvironmentSafe(false);
    }
    catch (ExecutionException e) {
      LOG.error("Cannot get environment", e);
    }
    return null;
  }
}
