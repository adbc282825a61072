// Stand-in for the C/C++ language engine's PSI: a conditional (?:) expression.
package com.jetbrains.cidr.lang.psi;

public interface OCConditionalExpression extends OCExpression {
}
