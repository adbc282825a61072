// Stands in for the platform's file helpers.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  /** The text after the name's last dot ("" when it has none). */
  public static String getExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  public static String getTempDirectory() { return System.getProperty("java.io.tmpdir"); }

  /** The path without the extension of its last name. */
  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot <= Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) ? name : name.substring(0, dot);
  }

  public static boolean extensionEquals(String fileName, String extension) {
    return fileName.toLowerCase(java.util.Locale.ROOT).endsWith("." + extension.toLowerCase(java.util.Locale.ROOT));
  }

  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }

  public static String toSystemDependentName(String path) { return path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar); }
}
