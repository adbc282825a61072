// Stand-in for the platform's StatisticsInfo: the context and value under which a choice is counted.
package com.intellij.psi.statistics;

public class StatisticsInfo {
  public static final StatisticsInfo EMPTY = new StatisticsInfo("empty", "empty");

  private final String myContext;
  private final String myValue;

  public StatisticsInfo(String context, String value) {
    myContext = context;
    myValue = value;
  }

  public String getContext() { return myContext; }

  public String getValue() { return myValue; }
}
