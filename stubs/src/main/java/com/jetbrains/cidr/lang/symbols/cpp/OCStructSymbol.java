// Stand-in for the C/C++ language engine's symbol table: a struct or class symbol.
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCResolveContext;

public interface OCStructSymbol extends OCSymbolWithQualifiedName {
  boolean hasTrivialDestructor(OCResolveContext context);
}
