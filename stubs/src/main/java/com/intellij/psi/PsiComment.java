// Stand-in for the platform's PsiComment.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
  /** The type of the comment's token. */
  default com.intellij.psi.tree.IElementType getTokenType() { return getNode().getElementType(); }
}
