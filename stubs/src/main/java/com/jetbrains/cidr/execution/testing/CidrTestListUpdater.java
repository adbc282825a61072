// Stand-in for the C/C++ IDE's test-list updater: whether its scheduling is off in tests.
package com.jetbrains.cidr.execution.testing;

public final class CidrTestListUpdater {
  private static volatile Boolean schedulingDisabledInTests;

  private CidrTestListUpdater() { }

  /** Turns the scheduling off (true) or back to its default (null). */
  public static void setSchedulingDisabledInTests(Boolean value) { schedulingDisabledInTests = value; }
}
