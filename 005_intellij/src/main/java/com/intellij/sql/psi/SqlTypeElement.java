package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;
/**
 * The data type written in a definition or a cast.
 */
public interface SqlTypeElement extends SqlCompositeElement, SqlDasTypeAwareElement {
  @Override
  @NotNull DasType getDasType();
}
