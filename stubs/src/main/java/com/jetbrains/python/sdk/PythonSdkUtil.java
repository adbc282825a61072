// Stand-in for the Python plug-in's PythonSdkUtil: finds executables installed next to an interpreter.
package com.jetbrains.python.sdk;

import java.nio.file.Files;
import java.nio.file.Path;

public final class PythonSdkUtil {
  /** The interpreter a module is set up with: modules here carry no interpreter settings, so none. */
  public static com.intellij.openapi.projectRoots.Sdk findPythonSdk(com.intellij.openapi.module.Module module) { return null; }

  /** Whether the SDK's home is on another machine (a URL-like home such as ssh:// or docker://). */
  public static boolean isRemote(com.intellij.openapi.projectRoots.Sdk sdk) {
    return sdk != null && sdk.getHomePath() != null && sdk.getHomePath().contains("://");
  }

  /** The executable of that name in the folder of the interpreter at homePath, or null. */
  public static Path getExecutablePath(Path homePath, String name) {
    Path dir = homePath.getParent();
    if (dir == null) return null;
    for (Path candidate : new Path[]{dir.resolve(name), dir.resolve(name + ".exe")}) {
      if (Files.isRegularFile(candidate)) return candidate;
    }
    return null;
  }
}
