// Stand-in for the C/C++ language engine's PSI: a function definition.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface OCFunctionDefinition extends OCFunctionDeclaration, PsiNameIdentifierOwner {
}
