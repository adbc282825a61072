package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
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

  boolean isQuoted();
  @NotNull SqlReferenceElementType getReferenceElementType();
}
