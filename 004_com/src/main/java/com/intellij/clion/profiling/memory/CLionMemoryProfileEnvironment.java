/*
 * Adapts a toolchain's CidrToolEnvironment to the MemoryProfileEnvironment that memory profilers
 * use. Path mapping goes to the wrapped environment, while remoteness, existence checks and
 * temporary folders go to its host machine. It keeps no state beyond the wrapped environment.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.file.Path;

/**
 * The environment of a toolchain that memory profilers run in: its host machine and its paths.
 */
public final class CLionMemoryProfileEnvironment extends MemoryProfileEnvironment {
  private final CidrToolEnvironment myEnvironment;

  public CLionMemoryProfileEnvironment(@NotNull CidrToolEnvironment environment) {
    myEnvironment = environment;
  }

  /**
   * Maps a path from the toolchain's machine to this one; ValgrindHandler uses it to resolve a
   * frame's dir element.
   */
  @Override
  public @NotNull String toLocalPath(@NotNull String remoteFilePath) { return myEnvironment.toLocalPath(remoteFilePath); }

  @Override
  public @NotNull String toEnvPath(@NotNull String localFilePath) { return myEnvironment.toEnvPath(localFilePath); }

  @Override
  public boolean isRemote() { return myEnvironment.getHostMachine().isRemote(); }

  @Override
  public String tryResolvePath(@NotNull String path) { return CLionMemoryProfileUtil.tryResolvePath(path, myEnvironment); }

  /**
   * Existence is checked on the toolchain's host machine rather than locally, so a remote path can
   * be checked too.
   */
  @Override
  public boolean isPathExist(@NotNull String path) { return CLionMemoryProfileUtil.checkPathExist(myEnvironment.getHostMachine(), path); }

  @Override
  public Path createTempDirectory(@NotNull String prefix, @NotNull String suffix) throws IOException {
    return myEnvironment.getHostMachine().createTempDirectory(prefix, suffix);
  }
}
