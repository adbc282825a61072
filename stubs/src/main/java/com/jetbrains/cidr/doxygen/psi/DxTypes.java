// Stand-in for the documentation-comment engine's token types.
package com.jetbrains.cidr.doxygen.psi;

import com.intellij.psi.tree.IElementType;

public interface DxTypes {
  IElementType DOC_COMMENT_DATA = new IElementType("DOC_COMMENT_DATA");
  IElementType DOC_COMMENT_LEADING = new IElementType("DOC_COMMENT_LEADING");
  IElementType DOC_TAG = new IElementType("DOC_TAG");
}
