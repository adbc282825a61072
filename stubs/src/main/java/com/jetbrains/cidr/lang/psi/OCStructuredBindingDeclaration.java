// Stand-in for the C/C++ language engine's PSI: a structured binding declaration.
package com.jetbrains.cidr.lang.psi;

public interface OCStructuredBindingDeclaration extends OCElement {
}
