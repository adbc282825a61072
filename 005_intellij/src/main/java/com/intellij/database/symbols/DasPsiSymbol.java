package com.intellij.database.symbols;

import com.intellij.psi.PsiElement;

/**
 * A symbol that is itself a PSI element, as a definition in a script is; it can be held through a smart pointer.
 */
public interface DasPsiSymbol extends DasSymbol, PsiElement {
  /**
   * Whether the element is still in its file: the symbol is valid as long as its PSI is.
   */
  @Override
  default boolean isValid() {
    return PsiElement.super.isValid();
  }
}
