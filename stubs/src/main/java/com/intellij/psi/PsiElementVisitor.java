// Stand-in for the platform's PsiElementVisitor: visits an element that accepts it.
package com.intellij.psi;

public abstract class PsiElementVisitor {
  public void visitElement(PsiElement element) { }

  public void visitErrorElement(PsiErrorElement element) { visitElement(element); }
}
