// Stand-in for the Python plug-in's PythonSdkUtil: finds a module's interpreter and the executables installed next to it.
package com.jetbrains.python.sdk;

import java.nio.file.Files;
import java.nio.file.Path;

public final class PythonSdkUtil {
  private static final java.util.Map<String, com.intellij.openapi.projectRoots.Sdk> ourSdks = new java.util.concurrent.ConcurrentHashMap<>();

  /** The interpreter a module is set up with: modules here carry no interpreter settings of their own, so the python3 on
   *  PATH (the same SDK object for the same interpreter), or null when there is none. */
  public static com.intellij.openapi.projectRoots.Sdk findPythonSdk(com.intellij.openapi.module.Module module) {
    java.io.File python = com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("python3");
    if (python == null) return null;
    return ourSdks.computeIfAbsent(python.getAbsolutePath(), home -> new com.intellij.openapi.projectRoots.Sdk() {
      @Override public String getName() { return "Python 3 (" + home + ")"; }
      @Override public Object getSdkType() { return PythonSdkType.INSTANCE; }
      @Override public String getHomePath() { return home; }
    });
  }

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
