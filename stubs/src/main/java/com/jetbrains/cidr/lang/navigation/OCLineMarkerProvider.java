// Stand-in for the C/C++ language engine's line marker provider: the declaration a name token belongs to (the token
// itself when it names a function, that is, when "(" follows it).
package com.jetbrains.cidr.lang.navigation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;
import com.intellij.psi.impl.source.tree.LeafPsiElement;

public final class OCLineMarkerProvider {
  public static PsiElement getOwnerById(PsiElement element) {
    if (!(element instanceof LeafPsiElement leaf) || leaf.getElementType() != OCTokenTypes.IDENTIFIER) return null;
    PsiElement next = element.getNextSibling();
    while (next instanceof PsiWhiteSpace) next = next.getNextSibling();
    return next != null && "(".equals(next.getText()) ? element : null;
  }
}
