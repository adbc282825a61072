// Stand-in for the C/C++ language engine's PSI: an expression.
package com.jetbrains.cidr.lang.psi;

public interface OCExpression extends OCElement {
}
