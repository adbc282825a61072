// Stand-in for the C/C++ language engine's PSI: an if statement.
package com.jetbrains.cidr.lang.psi;

public interface OCIfStatement extends OCStatement {
}
