// Stands in for the C/C++ tooling's tool helpers.
package com.jetbrains.cidr.toolchains;

public final class CidrToolsUtil {
  /** Milliseconds a short tool query may take. */
  public static final int DEFAULT_COMMAND_TIMEOUT = 30_000;

  /** The first executable named [name] on the PATH, or null. */
  public static java.io.File findOnPath(String name) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String dir : path.split(java.io.File.pathSeparator)) {
      java.io.File f = new java.io.File(dir, name);
      if (f.isFile() && f.canExecute()) return f;
    }
    return null;
  }

  public static java.io.File getXcodeSelect() { return findOnPath("xcode-select"); }

  /** The xcode-select of the environment's machine (the local PATH here). */
  public static java.io.File getXcodeSelect(Object environment, com.intellij.openapi.progress.ProgressIndicator indicator) { return getXcodeSelect(); }
}
