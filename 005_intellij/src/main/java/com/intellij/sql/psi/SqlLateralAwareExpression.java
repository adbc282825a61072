package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table expression whose parts may see the tables to their left (LATERAL): its type as seen from a place inside it.
 */
public interface SqlLateralAwareExpression extends SqlExpression {
  /**
   * The type made of the parts before the one holding the place; the whole type when the place is null.
   */
  @NotNull DasType getDasType(@Nullable PsiElement place);
}
