// Stands in for the platform's file helpers.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  public static String getTempDirectory() { return System.getProperty("java.io.tmpdir"); }
}
