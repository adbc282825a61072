package com.intellij.database.model;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * A database object declared in SQL source: a definition's PSI element, or the stub that stands for it.
 */
public interface PsiObject extends DasObject, PsiElement {
  /** The PSI element that declares the object: the element itself, or a stub's element. */
  default @NotNull PsiElement getPsi() {
    return (PsiElement)this;
  }
}
