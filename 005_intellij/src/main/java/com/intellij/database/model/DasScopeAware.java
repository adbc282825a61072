package com.intellij.database.model;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A scope that offers its declarations to a processor walking up from a reference.
 */
public interface DasScopeAware {
  /** False stops the walk. */
  boolean processDeclarations(@NotNull DasScopeProcessor processor,
                              @NotNull ResolveState state,
                              @Nullable PsiElement lastParent,
                              @NotNull PsiElement place);
}
