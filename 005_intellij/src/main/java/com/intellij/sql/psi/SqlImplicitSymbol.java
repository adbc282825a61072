package com.intellij.sql.psi;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.Casing;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An implicit target that stands for a database object, named like it, e.g. a column a query produces.
 */
public interface SqlImplicitSymbol extends SqlImplicitTarget, DasObject {
  /** The definition the symbol comes from, or null when it comes from none. */
  @Nullable PsiElement getTargetDefinition();

  /** The casing the symbol's name is compared with. */
  @NotNull Casing getCasing(CasingProvider casingProvider);
}
