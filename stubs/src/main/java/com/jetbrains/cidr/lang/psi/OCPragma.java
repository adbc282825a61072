// Stand-in for the C/C++ language engine's #pragma directive.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

public class OCPragma extends LeafPsiElement {
  public OCPragma(int offset, String text) { super(OCTokenTypes.DIRECTIVE, offset, text); }
}
