// Stand-in for the C/C++ test runner's Catch elements: a tag suite and a test become a Catch test spec.
package com.jetbrains.cidr.execution.testing.tcatch;

import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

public final class CidrCatchTestElements {
  public static CidrTestScopeElementImpl createTestScopeElement(String suite, String test) {
    return new CidrTestScopeElementImpl(suite, test, test != null ? test : suite);
  }
}
