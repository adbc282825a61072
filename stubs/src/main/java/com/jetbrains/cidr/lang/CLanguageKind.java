// Stand-in for the C/C++ language engine's language kinds of source files.
package com.jetbrains.cidr.lang;

public enum CLanguageKind implements OCLanguageKind {
  C, CPP, OBJ_C, OBJ_CPP;

  @Override public boolean isCpp() { return this == CPP || this == OBJ_CPP; }

  @Override public boolean isObjC() { return this == OBJ_C || this == OBJ_CPP; }

  /** The kind that takes in every other: Objective-C++. */
  public static CLanguageKind maxLanguage() { return OBJ_CPP; }

  @Override public String getDefaultSourceExtension() { return switch (this) { case C -> "c"; case CPP -> "cpp"; case OBJ_C -> "m"; case OBJ_CPP -> "mm"; }; }
}
