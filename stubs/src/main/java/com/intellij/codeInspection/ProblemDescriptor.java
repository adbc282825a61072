// Stand-in for the platform's problem descriptor: a problem's element, range in it, text and highlight type.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public record ProblemDescriptor(PsiElement psiElement, TextRange textRange, String descriptionTemplate,
                                ProblemHighlightType highlightType) {
  @Override public String toString() { return descriptionTemplate + " at " + textRange; }
}
