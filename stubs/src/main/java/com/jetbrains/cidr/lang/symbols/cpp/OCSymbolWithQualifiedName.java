// Stand-in for the C/C++ language engine's symbol table: a symbol with a qualified name.
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCSymbolWithQualifiedName extends OCSymbol {
}
