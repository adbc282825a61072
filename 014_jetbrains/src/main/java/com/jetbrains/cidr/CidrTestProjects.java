package com.jetbrains.cidr;

import org.jetbrains.annotations.NotNull;

/**
 * The test projects a test class can name in {@link CidrTestProject}: NO_PROJECT opens none.
 */
public enum CidrTestProjects {
  NO_PROJECT("");

  private final String myPath;

  CidrTestProjects(@NotNull String path) { myPath = path; }

  /** The project's path under the test data's projects folder. */
  public @NotNull String getPath() { return myPath; }
}
