// Stand-in for the C/C++ language engine's reference type: a type named by a symbol reference, with its qualifiers.
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.OCSymbolReference;

public interface OCReferenceType extends OCType {
  OCSymbolReference getReference();

  boolean isFunctionParameterType();

  boolean isKindof();

  Object getNullability();
}
