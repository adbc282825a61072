// Stand-in for the platform's Strings helpers.
package com.intellij.openapi.util.text;

public final class Strings {
  private Strings() { }

  public static String notNullize(String s) { return s == null ? "" : s; }
  /** Null for an empty string (and for blanks, when asked). */
  public static String nullize(String s, boolean nullizeSpaces) {
    return s == null || (nullizeSpaces ? s.isBlank() : s.isEmpty()) ? null : s;
  }
}
