// Stands in for the platform's path helpers.
package com.intellij.util;

public final class PathUtil {
  /** The text with every character that is not safe in a file name replaced by '_'. */
  public static String suggestFileName(String text) { return text.replaceAll("[^A-Za-z0-9._-]", "_"); }
  /** The path with '/' as its only separator. */
  public static String toSystemIndependentName(String path) { return path == null ? null : path.replace('\\', '/'); }
  public static String toSystemDependentName(String path) { return path == null ? null : path.replace('/', java.io.File.separatorChar); }

  /** A path or file URL as the user reads it: a local path in this system's form. */
  public static String toPresentableUrl(String url) {
    String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
    return path.replace('/', java.io.File.separatorChar);
  }
  /** The last segment of the path ("/usr/bin/gcc" gives "gcc"). */
  public static String getFileName(String path) {
    String p = toSystemIndependentName(path);
    while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
    return p.substring(p.lastIndexOf('/') + 1);
  }
  /** The path without its last segment ("/usr/bin/gcc" gives "/usr/bin"); empty when it has one segment. */
  public static String getParentPath(String path) {
    String p = toSystemIndependentName(path);
    while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
    return p.substring(0, Math.max(p.lastIndexOf('/'), 0));
  }
}
