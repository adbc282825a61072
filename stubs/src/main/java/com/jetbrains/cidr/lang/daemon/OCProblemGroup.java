// Stand-in for the C/C++ language engine's problem group: the suppress actions of a problem.
package com.jetbrains.cidr.lang.daemon;

import com.intellij.codeInspection.SuppressIntentionAction;
import com.intellij.psi.PsiElement;

public interface OCProblemGroup {
  SuppressIntentionAction[] getSuppressActions(PsiElement element);
}
