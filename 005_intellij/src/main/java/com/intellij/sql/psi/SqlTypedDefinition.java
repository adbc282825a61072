package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.Nullable;

/**
 * A definition with a data type.
 */
public interface SqlTypedDefinition extends SqlDefinition {
  @Nullable SqlTypeElement getTypeElement();
  boolean isNotNull();
  @Nullable String getDefault();
  @NotNull DasType getDasType();
}
