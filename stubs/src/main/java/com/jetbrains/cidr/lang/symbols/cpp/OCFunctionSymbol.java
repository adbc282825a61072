// Stand-in for the C/C++ language engine's symbol table: a function symbol.
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.types.OCFunctionType;

public interface OCFunctionSymbol extends OCSymbolWithQualifiedName {
  @Override OCFunctionType getType();

  default boolean isMainFunction() { return "main".equals(getName()); }

  default boolean isWinMainFunction() { return "WinMain".equals(getName()) || "wWinMain".equals(getName()); }
}
