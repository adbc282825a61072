// Stand-in for the C/C++ language engine's language kind of a source file (CLanguageKind implements it).
package com.jetbrains.cidr.lang;

public interface OCLanguageKind {
  boolean isCpp();

  default boolean isObjC() { return false; }

  String getDefaultSourceExtension();

  default boolean isCuda() { return false; }

  default String getDisplayName() { return toString(); }
}
