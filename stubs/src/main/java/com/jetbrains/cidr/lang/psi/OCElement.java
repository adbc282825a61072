// Stand-in for the C/C++ language engine's PSI: an element of a C/C++ file.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCElement extends PsiElement {
}
