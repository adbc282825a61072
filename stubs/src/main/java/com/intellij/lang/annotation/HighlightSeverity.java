// Stand-in for the platform's highlight severity: a named level.
package com.intellij.lang.annotation;

/**
 * Two severities are equal here only if they are the same object, unlike the platform's, which are
 * equal when their names and values are.
 */
public final class HighlightSeverity implements Comparable<HighlightSeverity> {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK WARNING", 200);
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
  public static final HighlightSeverity GENERIC_SERVER_ERROR_OR_WARNING = new HighlightSeverity("SERVER PROBLEM", 350);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

  public final String myName;
  public final int myVal;

  public HighlightSeverity(String name, int value) {
    myName = name;
    myVal = value;
  }

  public String getName() { return myName; }

  @Override public int compareTo(HighlightSeverity o) { return Integer.compare(myVal, o.myVal); }

  @Override public String toString() { return myName; }
}
