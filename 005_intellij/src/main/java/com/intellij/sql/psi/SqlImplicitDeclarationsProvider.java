package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

/**
 * An element that declares names of its own context (the table a statement works on), offered before its scope's.
 */
public interface SqlImplicitDeclarationsProvider {
  boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
  boolean stopProcessingIfFoundInImplicitContext();
}
