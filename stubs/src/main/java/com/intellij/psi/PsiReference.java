// Stand-in for the platform's PsiReference: a reference from one element to another, renamed with its target.
package com.intellij.psi;

public interface PsiReference {
  PsiElement getElement();

  PsiElement handleElementRename(String newElementName);
}
