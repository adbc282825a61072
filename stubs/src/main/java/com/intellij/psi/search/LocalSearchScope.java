// Stand-in for the platform's LocalSearchScope: a search within the given elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] scope;

  public LocalSearchScope(PsiElement... scope) { this.scope = scope; }

  public PsiElement[] getScope() { return scope; }
}
