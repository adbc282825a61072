package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.SqlImplicitTarget;
import org.jetbrains.annotations.NotNull;

/**
 * An implicit target made in the context of a real element, whose file and project it shares.
 */
public abstract class SqlImplicitTargetBase extends FakePsiElement implements SqlImplicitTarget {
  protected final @NotNull PsiElement myContext;

  protected SqlImplicitTargetBase(@NotNull PsiElement context) {
    myContext = context;
  }

  @Override
  public @NotNull PsiElement getContextElement() {
    return myContext;
  }

  @Override
  public @NotNull PsiElement getParent() {
    return myContext;
  }
}
