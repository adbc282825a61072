// Stand-in for the platform's EmptyIntentionAction: a placeholder fix that names a problem's family and does nothing.
package com.intellij.codeInsight.intention;

public final class EmptyIntentionAction implements IntentionAction {
  private final String myName;

  public EmptyIntentionAction(String name) { myName = name; }

  @Override public String getText() { return myName; }

  @Override public void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor,
                               com.intellij.psi.PsiFile file) { }
}
