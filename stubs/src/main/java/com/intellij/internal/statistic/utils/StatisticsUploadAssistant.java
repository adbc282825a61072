// Stand-in for the platform's StatisticsUploadAssistant: whether the user allows usage statistics to be sent. This host
// asks for no consent: the user gives it with the system property idea.statistics.send.allowed=true.
package com.intellij.internal.statistic.utils;

public final class StatisticsUploadAssistant {
  private StatisticsUploadAssistant() {}

  public static boolean isSendAllowed() { return Boolean.getBoolean("idea.statistics.send.allowed"); }
}
