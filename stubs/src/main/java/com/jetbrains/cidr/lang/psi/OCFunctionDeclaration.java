// Stand-in for the C/C++ language engine's PSI: a function declaration.
package com.jetbrains.cidr.lang.psi;

public interface OCFunctionDeclaration extends OCCallable {
}
