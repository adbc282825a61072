// Stand-in for the platform's PsiRecursiveElementWalkingVisitor: visits an element and, unless an override stops it,
// every element under it, in text order.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) child.accept(this);
  }
}
