package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/**
 * The data type written in a definition or a cast.
 */
public interface SqlTypeElement extends SqlCompositeElement, SqlDasTypeAwareElement {
  @Override
  @NotNull DasType getDasType();

  /** The reference a type is borrowed through (the type of another object); none unless the element says so. */
  default @Nullable SqlReferenceExpression getReferenceExpression() {
    return null;
  }
}
