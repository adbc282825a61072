// Stand-in for the C/C++ language engine's language standards.
package com.jetbrains.cidr.lang;

public enum OCLanguageStandard {
  C89, C99, C11, C17, C23, CPP98, CPP11, CPP14, CPP17, CPP20, CPP23
}
