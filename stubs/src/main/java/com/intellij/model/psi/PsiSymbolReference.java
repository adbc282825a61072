// Stand-in for the platform's PsiSymbolReference: a reference in an element's text to symbols.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Collection;

public interface PsiSymbolReference {
  PsiElement getElement();

  TextRange getRangeInElement();

  /** The symbols the reference stands for; empty when it resolves to nothing. */
  Collection<? extends Symbol> resolveReference();
}
