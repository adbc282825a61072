// Stand-in for the platform's CompositeElement: an inner node of a syntax tree; the tree builder places it and adds its
// children.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class CompositeElement extends PsiElementBase {
  public CompositeElement(IElementType type) { super(type); }
}
