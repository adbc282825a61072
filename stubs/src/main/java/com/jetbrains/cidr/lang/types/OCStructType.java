// Stand-in for the C/C++ language engine's types: the type of a struct and its symbol.
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;

public interface OCStructType extends OCType {
  OCStructSymbol getSymbol();
}
