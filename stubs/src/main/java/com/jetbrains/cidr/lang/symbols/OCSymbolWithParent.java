// Stand-in for the C/C++ language engine's symbol table: a symbol declared inside another (a parameter in its function).
package com.jetbrains.cidr.lang.symbols;

public interface OCSymbolWithParent extends OCSymbol {
  OCSymbol getParent();
}
