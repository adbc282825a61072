package com.intellij.database.symbols;

import com.intellij.openapi.util.UserDataHolderBase;

import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A symbol that the database defines by itself (a reserved name, a builtin): no SQL text declares it and it stays valid.
 */
public abstract class DasPredefinedSymbol extends UserDataHolderBase implements DasSymbol {
  /**
   * The symbol itself when it is a database object too, else none.
   */
  @Override
  public @Nullable DasObject getDasObject() {
    return this instanceof DasObject ? (DasObject)this : null;
  }

  @Override
  public @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @Nullable PsiElement getContextElement() {
    return null;
  }

  @Override
  public boolean isValid() {
    return true;
  }
}
