// Stand-in for the platform's CompositePsiElement: an inner node that is its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class CompositePsiElement extends CompositeElement {
  protected CompositePsiElement(IElementType type) { super(type); }

  /** The first child of the type; null if none. */
  protected PsiElement findPsiChildByType(IElementType type) {
    for (PsiElement c : getChildren()) if (c.getNode() != null && c.getNode().getElementType() == type) return c;
    return null;
  }

  /** Nothing caches over a subtree here. */
  public void subtreeChanged() {}

  /** Nothing is cached here to clear; subclasses drop what they computed. */
  public void clearCaches() {}
}
