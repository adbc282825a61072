// Stand-in for the platform's PsiElementResolveResult: a resolve result holding its target element.
package com.intellij.psi;

import java.util.Objects;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement element;
  private final boolean validResult;

  public PsiElementResolveResult(PsiElement element) { this(element, true); }

  public PsiElementResolveResult(PsiElement element, boolean validResult) {
    this.element = element;
    this.validResult = validResult;
  }

  @Override public PsiElement getElement() { return element; }

  @Override public boolean isValidResult() { return validResult; }

  @Override public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(element, ((PsiElementResolveResult)o).element);
  }

  @Override public int hashCode() { return Objects.hashCode(element); }
}
