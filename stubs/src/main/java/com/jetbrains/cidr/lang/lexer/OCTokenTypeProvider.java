// Stand-in for the C/C++ language engine's token type provider.
package com.jetbrains.cidr.lang.lexer;

import com.intellij.psi.tree.IElementType;

public final class OCTokenTypeProvider {
  /** The R (u8R, LR...) before a raw string literal. */
  public static final IElementType RAW_STRING_PREFIX_TYPE = new IElementType("RAW_STRING_PREFIX");
}
