// Stand-in for the platform's PathEnvironmentVariableUtil: looks executables up in PATH.
package com.intellij.execution.configurations;

import java.io.File;

public final class PathEnvironmentVariableUtil {
  private PathEnvironmentVariableUtil() { }

  /** The executable of that name in a PATH folder, with a Windows executable extension tried too. */
  public static File findExecutableInPathOnAnyOS(String baseName) {
    File file = findInPath(baseName);
    // Only .exe is tried, and on every OS, while the platform tries the PATHEXT extensions on
    // Windows only.
    return file != null ? file : findInPath(baseName + ".exe");
  }

  public static File findInPath(String fileBaseName) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String dir : path.split(File.pathSeparator)) {
      if (dir.isEmpty()) continue;
      File file = new File(dir, fileBaseName);
      if (file.isFile() && file.canExecute()) return file;
    }
    return null;
  }

  public static File findInPath(String fileBaseName, String pathVariableValue, java.io.FileFilter filter) {
    if (pathVariableValue == null) return null;
    for (String dir : pathVariableValue.split(File.pathSeparator)) {
      if (dir.isEmpty()) continue;
      File file = new File(dir, fileBaseName);
      if (file.isFile() && file.canExecute() && (filter == null || filter.accept(file))) return file;
    }
    return null;
  }

  public static String findExecutableInWindowsPath(String exePath, String defaultPath) {
    File file = findInPath(exePath.endsWith(".exe") ? exePath : exePath + ".exe");
    return file != null ? file.getAbsolutePath() : defaultPath;
  }
}
