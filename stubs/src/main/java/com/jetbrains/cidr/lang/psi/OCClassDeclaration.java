// Stand-in for the C/C++ language engine's PSI: a class declaration.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface OCClassDeclaration extends OCElement, PsiNameIdentifierOwner {
}
