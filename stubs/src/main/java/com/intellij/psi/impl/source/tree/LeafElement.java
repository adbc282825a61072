// Stand-in for the platform's LeafElement: a token node of a syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public abstract class LeafElement extends TreeElement {
  protected LeafElement(IElementType type, int offset, String text) { super(type, offset, text); }

  protected LeafElement(IElementType type, CharSequence text) { super(type, 0, text.toString()); }

  @Override public String toString() { return getClass().getSimpleName() + "(" + getElementType() + ")"; }
}
