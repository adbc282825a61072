// Stand-in for the platform's LightPsiParser: a parser that only sets markers, the tree being taken from the builder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
