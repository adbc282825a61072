// Stand-in for the platform's CommonRefactoringUtil: only the error hint a refactoring raises when it cannot run.
package com.intellij.refactoring.util;

public final class CommonRefactoringUtil {
  private CommonRefactoringUtil() { }

  public static class RefactoringErrorHintException extends RuntimeException {
    public RefactoringErrorHintException(String message) { super(message); }
  }
}
