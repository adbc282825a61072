// Stand-in for the C/C++ language engine's #define directive.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

public class OCDefineDirective extends LeafPsiElement {
  public OCDefineDirective(int offset, String text) { super(OCTokenTypes.DIRECTIVE, offset, text); }
}
