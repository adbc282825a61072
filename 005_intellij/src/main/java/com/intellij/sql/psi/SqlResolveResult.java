package com.intellij.sql.psi;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A target that an SQL reference resolves to, with the qualifier it was found through; a hidden result stays known
 * but is not offered.
 */
public interface SqlResolveResult extends ResolveResult {
  boolean isHidden();

  /**
   * This result, hidden.
   */
  @NotNull SqlResolveResult hide();

  @Nullable PsiElement getQualifier();

  /**
   * The target as first found, before following it through aliases and synonyms.
   */
  @Nullable PsiElement getImmediateTarget();

  @Nullable PsiElement getImmediateQualifier();
  /**
   * The symbol the reference resolves to.
   */
  @Nullable DasSymbol getTargetSymbol();
}
