// Stand-in for the platform's PsiReference: a reference from one element to another, renamed with its target.
package com.intellij.psi;

public interface PsiReference extends com.intellij.model.psi.PsiSymbolReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];
  com.intellij.util.ArrayFactory<PsiReference> ARRAY_FACTORY = n -> n == 0 ? EMPTY_ARRAY : new PsiReference[n];

  PsiElement getElement();

  PsiElement handleElementRename(String newElementName);

  /** The part of the element's text that names the target. */
  com.intellij.openapi.util.TextRange getRangeInElement();

  /** The target, or null when the name resolves to nothing. */
  PsiElement resolve();

  /** The target as a symbol; none when the name resolves to nothing. */
  @Override
  default java.util.Collection<? extends com.intellij.model.Symbol> resolveReference() {
    PsiElement target = resolve();
    return target == null ? java.util.List.of() : java.util.List.of(com.intellij.model.psi.PsiSymbolService.getInstance().asSymbol(target));
  }

  String getCanonicalText();

  PsiElement bindToElement(PsiElement element);

  boolean isReferenceTo(PsiElement element);

  /** Whether an unresolved name is no error. */
  boolean isSoft();
}
