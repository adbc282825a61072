// Stand-in for the platform's IntentionWrapper: an intention action offered as a problem's quick fix.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;

public class IntentionWrapper implements LocalQuickFix {
  private final IntentionAction action;

  public IntentionWrapper(IntentionAction action) { this.action = action; }

  public IntentionAction getAction() { return action; }

  public Class<? extends IntentionAction> getActionClass() { return action.getClass(); }

  @Override public String getFamilyName() { return action.getFamilyName(); }

  /** Invokes the action on the problem's file, with no editor. */
  @Override
  public void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor) {
    action.invoke(project, null, descriptor.getPsiElement().getContainingFile());
  }
}
