// Stand-in for the C/C++ language engine's parser: the element type of text it leaves unparsed (the stand-in parser
// leaves none).
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.OCLanguage;

public final class OCParsing {
  private OCParsing() { }

  public static final IElementType DUMB_ELEMENT_TYPE = new IElementType("DUMB_ELEMENT", OCLanguage.getInstance());
}
