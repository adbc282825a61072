// Stand-in for the platform's IntentionAction: a fix or intention offered on an element, by its text.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
  IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

  String getText();

  default String getFamilyName() { return getText(); }

  default boolean startInWriteAction() { return true; }

  /** Applies the action in the editor of the file (the stand-in quick fixes carry what they would change and apply nothing). */
  default void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    throw new UnsupportedOperationException(getText() + ": not applied here");
  }
}
