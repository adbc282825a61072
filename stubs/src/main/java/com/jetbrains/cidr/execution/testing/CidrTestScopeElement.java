// Stand-in for the C/C++ test runner's test scope element: a suite, a test in it, or a file's tests, as a run pattern.
package com.jetbrains.cidr.execution.testing;

public interface CidrTestScopeElement {
  String getSuiteName();

  String getTestName();

  /** The pattern a test run passes to the test framework for this element. */
  String getPattern();
}
