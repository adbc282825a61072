// Stand-in for the C/C++ language engine's PSI: a constructor's field initializer.
package com.jetbrains.cidr.lang.psi;

public interface OCConstructorFieldInitializer extends OCElement {
  OCReferenceElement getReferenceElement();
}
