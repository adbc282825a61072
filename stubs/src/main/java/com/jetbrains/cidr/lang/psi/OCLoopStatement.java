// Stand-in for the C/C++ language engine's PSI: a loop statement.
package com.jetbrains.cidr.lang.psi;

public interface OCLoopStatement extends OCStatement {
}
