// Stand-in for the C/C++ language engine's reference expression PSI.
package com.jetbrains.cidr.lang.psi;

public interface OCReferenceExpression extends OCElement {
}
