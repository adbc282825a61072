// Stand-in for the C/C++ test runner's Doctest elements: a suite and test become a Doctest filter pattern.
package com.jetbrains.cidr.execution.testing.doctest;

import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

public final class CidrDoctestTestElements {
  public static CidrTestScopeElementImpl createTestScopeElementForSuiteAndTest(String suite, String test) {
    String pattern = (suite == null ? "" : "--test-suite=" + suite) + (suite != null && test != null ? " " : "")
                     + (test == null ? "" : "--test-case=" + test);
    return new CidrTestScopeElementImpl(suite, test, pattern);
  }
}
