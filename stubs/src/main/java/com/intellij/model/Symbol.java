// Stand-in for the platform's Symbol: what a reference resolves to in the symbol API (a PSI element wrapped by
// PsiSymbolService here).
package com.intellij.model;

public interface Symbol {
  /** A pointer back to this symbol: here the symbol itself, kept as it is. */
  default Pointer<? extends Symbol> createPointer() {
    return Pointer.hardPointer(this);
  }
}
