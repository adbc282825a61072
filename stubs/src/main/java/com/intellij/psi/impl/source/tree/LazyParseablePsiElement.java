// Stand-in for the platform's LazyParseablePsiElement: the PSI of a lazily parsed node (node and PSI are one object here).
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LazyParseablePsiElement extends LazyParseableElement {
  public LazyParseablePsiElement(IElementType type, CharSequence buffer) {
    super(type, buffer);
  }
}
