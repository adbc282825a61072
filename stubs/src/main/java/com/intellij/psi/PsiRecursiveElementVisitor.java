// Stand-in for the platform's PsiRecursiveElementVisitor: visits an element and everything under it.
package com.intellij.psi;

public class PsiRecursiveElementVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }
}
