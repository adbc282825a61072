// Stand-in for the platform's IntentionAction: a fix or intention offered on an element, by its text.
package com.intellij.codeInsight.intention;

public interface IntentionAction extends FileModifier {
  IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

  String getText();

  default String getFamilyName() { return getText(); }

  default boolean startInWriteAction() { return true; }

  default boolean isAvailable(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor,
                              com.intellij.psi.PsiFile file) { return true; }

  /** Applies the action; an action that gives no way to apply it refuses. */
  default void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor,
                      com.intellij.psi.PsiFile file) {
    throw new UnsupportedOperationException(getText() + " cannot be applied here");
  }
}
