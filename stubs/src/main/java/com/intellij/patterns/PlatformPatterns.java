// Stand-in for the platform's PlatformPatterns: the patterns of PSI elements and of element types.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

public class PlatformPatterns extends StandardPatterns {
  public static PsiElementPattern.Capture<PsiElement> psiElement() {
    return new PsiElementPattern.Capture<>(PsiElement.class);
  }

  public static ElementTypePattern elementType() {
    return new ElementTypePattern();
  }
}
