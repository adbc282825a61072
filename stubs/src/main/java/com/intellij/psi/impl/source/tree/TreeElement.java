// Stand-in for the platform's TreeElement: the base of the syntax tree's inner and token nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public abstract class TreeElement extends PsiElementBase {
  protected TreeElement(IElementType type) { super(type); }

  protected TreeElement(IElementType type, int offset, String text) { super(type, offset, text); }
}
