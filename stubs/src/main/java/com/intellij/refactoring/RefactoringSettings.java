// Stand-in for the platform's refactoring options (application-wide fields the refactoring dialogs read).
package com.intellij.refactoring;

public final class RefactoringSettings {
  private static final RefactoringSettings INSTANCE = new RefactoringSettings();

  public boolean RENAME_SEARCH_IN_COMMENTS_FOR_FILE;
  public boolean RENAME_SEARCH_FOR_TEXT_FOR_FILE;

  public static RefactoringSettings getInstance() { return INSTANCE; }
}
