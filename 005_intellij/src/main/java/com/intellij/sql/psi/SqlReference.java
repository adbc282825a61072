package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;

/**
 * The reference of an SQL name to the objects it may mean.
 */
public interface SqlReference extends PsiPolyVariantReference {
  /**
   * The one target, when the name resolves to exactly one.
   */
  ResolveResult resolveSingle();

  /** The immediate target (an alias, an asterisk symbol) when the resolve result records one, else the resolved element. */
  @Nullable PsiElement resolveImmediate();

  /** The SQL element the reference is written in. */
  @Override
  @NotNull SqlElement getElement();

  @NotNull String getReferenceName();

  boolean isQuoted();
  @NotNull SqlReferenceElementType getReferenceElementType();
}
