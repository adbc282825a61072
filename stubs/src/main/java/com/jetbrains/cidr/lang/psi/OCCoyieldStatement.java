// Stand-in for the C/C++ language engine's PSI: a co_yield statement.
package com.jetbrains.cidr.lang.psi;

public interface OCCoyieldStatement extends OCStatement {
}
