// Stand-in for the platform's DummyBlockType: the element type of the formatter's dummy blocks and their PSI.
package com.intellij.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

public final class DummyBlockType {
  public static class DummyBlock extends ASTWrapperPsiElement {
    public DummyBlock(ASTNode node) { super(node); }
  }
}
