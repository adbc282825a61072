// Stand-in for the C/C++ language engine's PSI: a parameter list.
package com.jetbrains.cidr.lang.psi;

public interface OCParameterList extends OCElement {
}
