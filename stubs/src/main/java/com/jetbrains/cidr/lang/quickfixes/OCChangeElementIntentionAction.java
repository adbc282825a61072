// Stand-in for the C/C++ language engine's quick fix that replaces an element with another.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.psi.PsiElement;

public record OCChangeElementIntentionAction(PsiElement element, PsiElement replacement, String text) implements IntentionAction {
  @Override public String getText() { return text; }
}
