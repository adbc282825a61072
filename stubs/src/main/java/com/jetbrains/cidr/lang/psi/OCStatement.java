// Stand-in for the C/C++ language engine's PSI: a statement.
package com.jetbrains.cidr.lang.psi;

public interface OCStatement extends OCElement {
}
