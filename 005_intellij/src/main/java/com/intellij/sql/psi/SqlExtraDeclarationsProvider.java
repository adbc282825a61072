package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

/**
 * An element that offers, besides its own declarations, those of elements next to it.
 */
public interface SqlExtraDeclarationsProvider {
  boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
