// Stand-in for the platform's PsiNameIdentifierOwner: a named element whose name is one child element.
package com.intellij.psi;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  PsiElement getNameIdentifier();
}
