// Stand-in for the C/C++ language engine's types: an integer type; the bool of a file is C++'s bool, or C's int.
package com.jetbrains.cidr.lang.types;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;

public record OCIntType(String name) implements OCType {
  public static final OCIntType BOOL = new OCIntType("bool");
  public static final OCIntType INT = new OCIntType("int");

  @Override
  public String getCanonicalName(com.jetbrains.cidr.lang.symbols.OCResolveContext context) { return name; }

  public static OCIntType getAppropriateBool(PsiFile file) {
    return file != null && OCFileTypeHelpers.getLanguageKind(file.getName()) == CLanguageKind.C ? INT : BOOL;
  }
}
