// Stand-in for the C/C++ language engine's PSI: a function, lambda or block, and its symbol.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCCallable extends OCElement {
  OCSymbol getSymbol();
}
