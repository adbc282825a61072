// Stand-in for the platform's LighterASTNode: a node of the builder's light tree (a done marker or a token).
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LighterASTNode {
  LighterASTNode[] EMPTY_ARRAY = new LighterASTNode[0];

  IElementType getTokenType();

  int getStartOffset();

  int getEndOffset();

  default int getTextLength() { return getEndOffset() - getStartOffset(); }
}
