package com.intellij.cidr.profiling.memory;

import java.io.IOException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to configure the target environment on which memory profilers will be run.
 */
public abstract class MemoryProfileEnvironment {
  /**
   * Converts the path on the target to the path on the host.
   */
  public abstract @NotNull String toLocalPath(@NotNull String remoteFilePath);

  /**
   * Converts the path on the host to the path on target.
   */
  public abstract @NotNull String toEnvPath(@NotNull String localFilePath);

  /**
   * Returns {@code true} if the memory profiler will be launched on a remote machine.
   */
  public abstract boolean isRemote();

  /**
   * Tries to resolve the given path to a full path.
   */
  public abstract String tryResolvePath(@NotNull String path);

  /**
   * Checks if the specified path exists.
   */
  public abstract boolean isPathExist(@NotNull String path);

  /**
   * Creates a temporary directory in the appropriate location for the environment.
   */
  public abstract Path createTempDirectory(@NotNull String prefix, @NotNull String suffix) throws IOException;
}
