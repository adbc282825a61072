package com.jetbrains.cidr;

import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;

/**
 * Refactoring helpers for the fixtures.
 */
public final class CidrRefactoringFixture {
  private CidrRefactoringFixture() { }

  /**
   * Adapts a refactoring to a code-insight handler: it is valid on any file in an editor, is invoked with an empty data
   * context and starts no write action of its own, as a refactoring takes its own.
   */
  public static @NotNull LanguageCodeInsightActionHandler getActionFromRefactoringActionHandler(@NotNull RefactoringActionHandler handler) {
    return new LanguageCodeInsightActionHandler() {
      @Override
      public boolean isValidFor(Editor editor, PsiFile file) {
        return editor != null && file != null;
      }

      @Override
      public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        handler.invoke(project, editor, file, DataContext.EMPTY_CONTEXT);
      }

      @Override
      public boolean startInWriteAction() {
        return false;
      }

      @Override
      public String toString() {
        return handler.toString();
      }
    };
  }
}
