// Stand-in for the C/C++ language engine's PSI: a reference and the symbol it resolves to.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCReferenceElement extends OCElement {
  OCSymbol resolveToSymbol();
}
