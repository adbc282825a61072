// Stand-in for the C/C++ language engine's quick fix that removes a declaration (of a symbol, or a statement of a kind).
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public class OCRemoveDeclarationIntentionAction implements IntentionAction {
  private final String subject;

  public OCRemoveDeclarationIntentionAction(String kind, PsiElement element, Project project) { subject = kind; }

  public OCRemoveDeclarationIntentionAction(OCSymbol symbol, Project project) { subject = symbol.getName(); }

  @Override public String getText() { return "Remove " + subject; }
}
