// Stand-in for the C/C++ language engine's PSI: a reference and the symbol it resolves to.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCReferenceElement extends OCElement {
  OCSymbol resolveToSymbol();

  /** The name written. */
  default String getName() { return getText(); }

  /** The element the reference resolves to, or null. */
  default com.intellij.psi.PsiElement resolve() {
    com.intellij.psi.PsiReference reference = getReference();
    return reference == null ? null : reference.resolve();
  }
}
