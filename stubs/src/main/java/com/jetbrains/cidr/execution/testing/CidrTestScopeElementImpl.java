// Stand-in for the C/C++ test runner's plain test scope element.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiFile;

import java.util.Objects;
import java.util.function.Supplier;

public class CidrTestScopeElementImpl implements CidrTestScopeElement {
  /** Builds the run properties of an element (the test runner's part). */
  public abstract static class AbstractPropertiesGenerator { }

  private final String suiteName;
  private final String testName;
  private final String pattern;

  public CidrTestScopeElementImpl(String suiteName, String testName, String pattern) {
    this.suiteName = suiteName;
    this.testName = testName;
    this.pattern = pattern;
  }

  /** The element for all tests of [file], run with the pattern [pattern] gives. */
  public static CidrTestScopeElementImpl createTestScopeElementForFile(PsiFile file, Supplier<String> pattern) {
    return new CidrTestScopeElementImpl(null, null, pattern.get());
  }

  @Override public String getSuiteName() { return suiteName; }
  @Override public String getTestName() { return testName; }
  @Override public String getPattern() { return pattern; }

  @Override public boolean equals(Object o) {
    return o instanceof CidrTestScopeElementImpl e && Objects.equals(suiteName, e.suiteName) && Objects.equals(testName, e.testName)
           && Objects.equals(pattern, e.pattern);
  }

  @Override public int hashCode() { return Objects.hash(suiteName, testName, pattern); }

  @Override public String toString() { return "CidrTestScopeElement(" + suiteName + ", " + testName + ", " + pattern + ")"; }
}
