// Stand-in for the platform's problem descriptor: a problem's element, range in it, text and highlight type.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public record ProblemDescriptor(PsiElement psiElement, TextRange textRange, String descriptionTemplate,
                                ProblemHighlightType highlightType) {
  @Override public String toString() { return descriptionTemplate + " at " + textRange; }

  public PsiElement getStartElement() { return psiElement; }

  public PsiElement getPsiElement() { return psiElement; }

  public PsiElement getEndElement() { return psiElement; }

  public String getDescriptionTemplate() { return descriptionTemplate; }

  /** The fixes offered: a descriptor here is made with none. */
  public QuickFix[] getFixes() { return new QuickFix[0]; }

  /** The group of related problems: a descriptor here is in none. */
  public Object getProblemGroup() { return null; }
}
