// Stand-in for the platform's BracePair: a pair of matching brace tokens; structural ones delimit code blocks.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public class BracePair {
  private final IElementType leftBrace;
  private final IElementType rightBrace;
  private final boolean structural;

  public BracePair(IElementType leftBrace, IElementType rightBrace, boolean structural) {
    this.leftBrace = leftBrace;
    this.rightBrace = rightBrace;
    this.structural = structural;
  }

  public IElementType getLeftBraceType() { return leftBrace; }

  public IElementType getRightBraceType() { return rightBrace; }

  public boolean isStructural() { return structural; }
}
