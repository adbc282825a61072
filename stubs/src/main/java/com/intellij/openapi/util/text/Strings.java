// Stand-in for the platform's Strings helpers.
package com.intellij.openapi.util.text;

public final class Strings {
  private Strings() { }

  public static String notNullize(String s) { return s == null ? "" : s; }
}
