// Stand-in for the platform's Strings helpers.
package com.intellij.openapi.util.text;

public final class Strings {
  private Strings() { }

  public static String notNullize(String s) { return s == null ? "" : s; }
  public static boolean areSameInstance(String s1, String s2) { return s1 == s2; }
  public static boolean isNotEmpty(CharSequence s) { return s != null && s.length() > 0; }
  public static String join(java.util.Collection<String> strings, String separator) { return String.join(separator, strings); }
  /** Null for an empty string (and for blanks, when asked). */
  public static String nullize(String s, boolean nullizeSpaces) {
    return s == null || (nullizeSpaces ? s.isBlank() : s.isEmpty()) ? null : s;
  }

  public static boolean startsWith(CharSequence text, int startIndex, String prefix) {
    return StringUtil.startsWith(text, startIndex, prefix);
  }
}
