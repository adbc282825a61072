// Stand-in for the C/C++ language engine's PSI: a co_await expression.
package com.jetbrains.cidr.lang.psi;

public interface OCCppCoawaitExpression extends OCExpression {
}
