// Stand-in for the platform's LeafPsiElement: a token of a file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends PsiElementBase {
  public LeafPsiElement(IElementType type, int offset, String text) { super(type, offset, text); }
}
