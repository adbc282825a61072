// Stand-in for the platform's PsiMetaData: what an element declares, with its name seen from a place.
package com.intellij.psi.meta;

import com.intellij.psi.PsiElement;

public interface PsiMetaData {
  PsiElement getDeclaration();

  String getName(PsiElement context);

  String getName();

  void init(PsiElement element);
}
