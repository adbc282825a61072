// Stand-in for the platform's NIO path helpers.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public final class NioPathUtil {
  private NioPathUtil() { }

  /** The path, normalised, with forward slashes. */
  public static String toCanonicalPath(Path path) { return FileUtil.toSystemIndependentName(path.normalize().toString()); }
}
