// Stand-in for the platform's HighlightInfoType: the kind of a highlighting, by its severity name.
package com.intellij.codeInsight.daemon.impl;

public final class HighlightInfoType {
  public static final HighlightInfoType ERROR = new HighlightInfoType("ERROR");
  public static final HighlightInfoType WARNING = new HighlightInfoType("WARNING");
  public static final HighlightInfoType WEAK_WARNING = new HighlightInfoType("WEAK_WARNING");
  public static final HighlightInfoType INFORMATION = new HighlightInfoType("INFORMATION");

  private final String mySeverity;

  private HighlightInfoType(String severity) { mySeverity = severity; }

  public String getSeverity() { return mySeverity; }

  @Override
  public String toString() { return mySeverity; }
}
