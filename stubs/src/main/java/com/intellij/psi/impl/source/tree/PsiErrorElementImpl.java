// Stand-in for the platform's PsiErrorElementImpl: a syntax error node, with its message.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

/**
 * An ERROR_ELEMENT node that keeps its message and visits through visitErrorElement.
 */
public class PsiErrorElementImpl extends CompositePsiElement implements PsiErrorElement {
  private final String myErrorDescription;

  public PsiErrorElementImpl(String errorDescription) {
    super(TokenType.ERROR_ELEMENT);
    myErrorDescription = errorDescription;
  }

  @Override public void accept(PsiElementVisitor visitor) { visitor.visitErrorElement(this); }

  @Override public String getErrorDescription() { return myErrorDescription; }

  @Override public String toString() { return "PsiErrorElement:" + myErrorDescription; }
}
