// Stand-in for the C/C++ language engine's OCSymbolDeclarator: PSI that declares a symbol.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCSymbolDeclarator extends OCElement {
  OCSymbol getSymbol();
}
