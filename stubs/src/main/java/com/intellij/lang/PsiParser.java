// Stand-in for the platform's PsiParser: parses the builder's tokens under a root type and returns the built tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
