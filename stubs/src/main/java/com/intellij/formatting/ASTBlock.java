// Stand-in for the platform's ASTBlock: a formatter block made for one syntax node.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public interface ASTBlock extends Block {
  ASTNode getNode();

  /** The node of [block] if it is made for one, else null. */
  static ASTNode getNode(Block block) { return block instanceof ASTBlock astBlock ? astBlock.getNode() : null; }

  /** The type of [block]'s node; null for a block without one. */
  static IElementType getElementType(Block block) {
    ASTNode node = getNode(block);
    return node == null ? null : node.getElementType();
  }
}
