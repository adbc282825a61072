// Stand-in for the C/C++ language engine's language kinds of source files.
package com.jetbrains.cidr.lang;

public enum CLanguageKind {
  C, CPP, OBJ_C, OBJ_CPP;

  public boolean isCpp() { return this == CPP || this == OBJ_CPP; }
}
