// Stand-in for the C/C++ language engine's PSI: a braced initializer.
package com.jetbrains.cidr.lang.psi;

public interface OCCompoundInitializer extends OCExpression {
}
