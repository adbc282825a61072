// Stand-in for the platform's ICompositeElementType: an element type that makes its own tree nodes.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ICompositeElementType {
  ASTNode createCompositeNode();
}
