// Stand-in for the C/C++ language engine's PSI: a binary expression.
package com.jetbrains.cidr.lang.psi;

public interface OCBinaryExpression extends OCExpression {
}
