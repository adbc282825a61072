// Stand-in for the platform's Symbol: what a reference resolves to in the symbol API (a PSI element wrapped by
// PsiSymbolService here).
package com.intellij.model;

public interface Symbol {
}
