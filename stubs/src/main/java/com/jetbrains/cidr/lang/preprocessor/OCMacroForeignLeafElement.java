// Stand-in for the C/C++ language engine's leaf of a macro expansion: a token that a macro put in the code.
package com.jetbrains.cidr.lang.preprocessor;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

public class OCMacroForeignLeafElement extends LeafPsiElement {
  public OCMacroForeignLeafElement(IElementType type, int offset, String text) { super(type, offset, text); }
}
