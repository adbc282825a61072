// Stand-in for the C/C++ language engine's PSI: a declarator, its name and symbol.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiNamedElement;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCDeclarator extends OCElement, PsiNamedElement {
  OCSymbol getSymbol();
}
