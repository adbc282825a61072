// Stand-in for the platform's ASTWrapperPsiElement: the PSI of a node whose type makes no node of its own. Here the
// tree's nodes are their own PSI, so the tree builder puts this element in the tree in the node's place.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.PsiElementBase;

public class ASTWrapperPsiElement extends PsiElementBase {
  public ASTWrapperPsiElement(ASTNode node) { super(node.getElementType()); }

  /** The first child of the class; null if none. */
  protected <T> T findChildByClass(Class<T> aClass) {
    for (Object c : getChildren()) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }
}
