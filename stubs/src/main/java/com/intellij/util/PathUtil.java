// Stands in for the platform's path helpers.
package com.intellij.util;

public final class PathUtil {
  /** The text with every character that is not safe in a file name replaced by '_'. */
  public static String suggestFileName(String text) { return text.replaceAll("[^A-Za-z0-9._-]", "_"); }
}
