// Stand-in for the C/C++ language engine's quick fix that removes a declaration and keeps its initializer's side effects.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public class OCRemoveDeclarationButInitializerIntentionAction implements IntentionAction {
  private final String subject;

  public OCRemoveDeclarationButInitializerIntentionAction(String kind, PsiElement element, Project project) { subject = kind; }

  public OCRemoveDeclarationButInitializerIntentionAction(OCSymbol symbol, Project project) { subject = symbol.getName(); }

  @Override public String getText() { return "Remove " + subject + ", keep side effects"; }
}
