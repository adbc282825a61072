// Stand-in for the C/C++ language engine's symbol table: the kinds of symbols, with their names in messages.
package com.jetbrains.cidr.lang.symbols;

import java.util.Locale;

public enum OCSymbolKind {
  LOCAL_VARIABLE("local variable"), PARAMETER("parameter"), STRUCT_FIELD("field"), FUNCTION_DECLARATION("function"),
  BLOCK("block"), LAMBDA("lambda");

  private final String name;

  OCSymbolKind(String name) { this.name = name; }

  public String getNameLowercase() { return name; }

  public String getNameUppercase() { return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1); }
}
