// Stand-in for the platform's Strings helpers.
package com.intellij.openapi.util.text;

public final class Strings {
  private Strings() { }

  public static String notNullize(String s) { return s == null ? "" : s; }

  public static boolean startsWith(CharSequence text, int startIndex, String prefix) {
    return StringUtil.startsWith(text, startIndex, prefix);
  }
}
