package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * An element that no source text declares but that a query makes implicitly (a column of a derived table); it stands
 * in the context of a real element.
 */
public interface SqlImplicitTarget extends PsiElement {
  /** The real element this one is made in. */
  @NotNull PsiElement getContextElement();
}
