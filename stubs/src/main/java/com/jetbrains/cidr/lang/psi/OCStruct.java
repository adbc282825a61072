// Stand-in for the C/C++ language engine's PSI: a struct, class or union.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface OCStruct extends OCElement, PsiNameIdentifierOwner {
}
