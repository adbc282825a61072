// Stand-in for the platform's ASTNode: the syntax node under a PSI element.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface ASTNode {
  IElementType getElementType();

  String getText();

  default ASTNode getFirstChildNode() { return null; }

  default ASTNode getTreeNext() { return null; }
}
