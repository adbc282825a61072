// Stands in for the platform's folders of the IDE.
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManagerEx {
  public static Path getAppSystemDir() { return PathManager.getSystemDir(); }
}
