// Stand-in for the platform's ElementTypePattern: a pattern over the element types of tree nodes.
package com.intellij.patterns;

import com.intellij.psi.tree.IElementType;

public class ElementTypePattern extends ObjectPattern<IElementType, ElementTypePattern> {
  protected ElementTypePattern() {
    super(IElementType.class);
  }
}
