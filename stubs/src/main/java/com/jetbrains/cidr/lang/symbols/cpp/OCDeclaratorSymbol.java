// Stand-in for the C/C++ language engine's symbol table: the symbol of a declarator (a variable, field or parameter).
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCSymbolWithParent;

public interface OCDeclaratorSymbol extends OCSymbolWithParent, OCSymbolWithQualifiedName {
}
