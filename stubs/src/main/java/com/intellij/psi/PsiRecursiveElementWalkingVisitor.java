// Stand-in for the platform's PsiRecursiveElementWalkingVisitor: visits an element and, unless an override stops it,
// every element under it, in text order.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean myStopped;

  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null && !myStopped; child = child.getNextSibling()) child.accept(this);
  }

  /** No element is visited after the one being visited. */
  public void stopWalking() { myStopped = true; }
}
