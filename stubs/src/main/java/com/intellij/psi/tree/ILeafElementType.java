// Stand-in for the platform's ILeafElementType: a token type that makes its own leaves.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ILeafElementType {
  ASTNode createLeafNode(CharSequence leafText);
}
