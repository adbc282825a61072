// Stand-in for the platform's BaseRefactoringProcessor: only the conflicts a refactoring reports under test.
package com.intellij.refactoring;

public abstract class BaseRefactoringProcessor {
  public static class ConflictsInTestsException extends RuntimeException {
    public ConflictsInTestsException(String message) { super(message); }
  }
}
