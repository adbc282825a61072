// Stand-in for the platform's ASTNode: the syntax node under a PSI element.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public interface ASTNode {
  ASTNode[] EMPTY_ARRAY = new ASTNode[0];

  IElementType getElementType();

  String getText();

  default ASTNode getFirstChildNode() { return null; }

  default ASTNode getTreeNext() { return null; }

  default ASTNode getTreePrev() { return null; }

  default ASTNode getTreeParent() { return null; }

  default ASTNode getLastChildNode() {
    ASTNode last = null;
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) last = c;
    return last;
  }

  /** The PSI element of this node; null where the node has none. */
  default PsiElement getPsi() { return null; }

  default int getStartOffset() { return 0; }

  /** The node's offset from its parent's start; 0 for a root. */
  default int getStartOffsetInParent() {
    ASTNode parent = getTreeParent();
    return parent == null ? 0 : getStartOffset() - parent.getStartOffset();
  }

  default int getTextLength() { return getText().length(); }

  default TextRange getTextRange() { return new TextRange(getStartOffset(), getStartOffset() + getTextLength()); }

  default CharSequence getChars() { return getText(); }

  /** The child nodes whose type is in the filter (all of them with a null filter). */
  default ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (filter == null || filter.contains(c.getElementType())) result.add(c);
    }
    return result.toArray(new ASTNode[0]);
  }

  default ASTNode findChildByType(IElementType type) {
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) if (c.getElementType() == type) return c;
    return null;
  }

  default ASTNode findChildByType(TokenSet types) {
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) if (types.contains(c.getElementType())) return c;
    return null;
  }

  default boolean textContains(char c) { return getText().indexOf(c) >= 0; }
}
