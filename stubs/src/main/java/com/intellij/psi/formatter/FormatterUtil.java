// Stand-in for the platform's FormatterUtil: tree-node neighbours as the formatter sees them.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;

public final class FormatterUtil {
  private FormatterUtil() { }

  /** The node's nearest previous sibling that is not white space; null when there is none. */
  public static ASTNode getPreviousNonWhitespaceSibling(ASTNode node) {
    ASTNode prev = node.getTreePrev();
    while (prev != null && prev.getElementType() == TokenType.WHITE_SPACE) prev = prev.getTreePrev();
    return prev;
  }
}
