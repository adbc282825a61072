package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;

/**
 * An expression: a value, a table or a reference, with the type it computes.
 */
public interface SqlExpression extends SqlDasTypeAwareElement {
  @Override
  @NotNull DasType getDasType();
}
