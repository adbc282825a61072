// Stand-in for the platform's TreeUtil: walks over syntax tree nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.psi.tree.IElementType;

public final class TreeUtil {
  private TreeUtil() {}

  /** The root of the node's tree when it is a file node; null for a detached subtree. */
  public static FileASTNode getFileElement(ASTNode node) {
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root instanceof FileASTNode ? (FileASTNode)root : null;
  }

  /** The host's trees are built whole, so there is nothing left to parse; reading the first child makes a file parse. */
  public static void ensureParsed(ASTNode node) {
    if (node != null) node.getFirstChildNode();
  }

  /** The last token under the node (the node itself when it has no children). */
  public static ASTNode findLastLeaf(ASTNode node) {
    ASTNode last = node;
    while (last != null && last.getLastChildNode() != null) last = last.getLastChildNode();
    return last;
  }

  private static ASTNode firstLeaf(ASTNode node) {
    ASTNode first = node;
    while (first != null && first.getFirstChildNode() != null) first = first.getFirstChildNode();
    return first;
  }

  /** The node or the first of its next siblings of the type; null if none. */
  public static ASTNode findSibling(ASTNode start, IElementType type) {
    for (ASTNode n = start; n != null; n = n.getTreeNext()) if (n.getElementType() == type) return n;
    return null;
  }

  /** The token after the node in the whole tree; null at the end. */
  public static ASTNode nextLeaf(ASTNode node) {
    for (ASTNode n = node; n != null; n = n.getTreeParent()) {
      ASTNode next = n.getTreeNext();
      if (next != null) return firstLeaf(next);
    }
    return null;
  }
}
