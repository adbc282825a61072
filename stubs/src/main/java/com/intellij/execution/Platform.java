// Stand-in for the platform's Platform: the file and path separators of Windows and of Unix systems.
package com.intellij.execution;

public enum Platform {
  WINDOWS('\\', ';'), UNIX('/', ':');

  public final char fileSeparator;
  public final char pathSeparator;

  Platform(char fileSeparator, char pathSeparator) {
    this.fileSeparator = fileSeparator;
    this.pathSeparator = pathSeparator;
  }
}
