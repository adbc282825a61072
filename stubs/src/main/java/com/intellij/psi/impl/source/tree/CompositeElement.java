// Stand-in for the platform's CompositeElement: an inner node of a syntax tree; the tree builder places it and adds its
// children.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayFactory;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  public CompositeElement(IElementType type) { super(type); }

  /** The children of the type, in order, in an array the factory makes. */
  @SuppressWarnings("unchecked")
  public <T extends PsiElement> T[] getChildrenAsPsiElements(IElementType type, ArrayFactory<T> factory) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : getChildren()) if (child.getNode().getElementType() == type) result.add((T)child);
    return result.toArray(factory.create(result.size()));
  }
}
