// Stand-in for the C/C++ IDE's before-test-run task provider: the id of the task that prepares a test run.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.util.Key;

public final class CidrBeforeTestRunTaskProvider {
  public static final Key<?> ID = Key.create("CidrBeforeTestRunTask");

  private CidrBeforeTestRunTaskProvider() { }
}
