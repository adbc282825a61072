// Stand-in for the platform's PsiSymbolService: a PSI element as a symbol and back.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.psi.PsiElement;

public final class PsiSymbolService {
  private static final PsiSymbolService INSTANCE = new PsiSymbolService();

  /** A symbol that stands for an element; equal for the same element. */
  private record PsiElementSymbol(PsiElement element) implements Symbol { }

  public static PsiSymbolService getInstance() { return INSTANCE; }

  public Symbol asSymbol(PsiElement element) { return new PsiElementSymbol(element); }
}
