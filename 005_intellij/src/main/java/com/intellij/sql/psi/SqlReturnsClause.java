/*
 * Exposes the returned type as a written element, possibly absent, and as a type never null.
 */
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
/**
 * A returns clause.
 */
public interface SqlReturnsClause extends SqlClause {
  @Nullable SqlTypeElement getTypeElement();
  @NotNull DasType getDasType();
}
