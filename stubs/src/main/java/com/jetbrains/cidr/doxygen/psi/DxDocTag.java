// Stand-in for the documentation-comment engine's tag (@param, \brief...).
package com.jetbrains.cidr.doxygen.psi;

import com.intellij.psi.impl.source.tree.LeafPsiElement;

public class DxDocTag extends LeafPsiElement {
  public DxDocTag(int offset, String text) { super(DxTypes.DOC_TAG, offset, text); }
}
