package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;

/**
 * An element that has a data type: an expression, a written type, a type's parameter.
 */
public interface SqlDasTypeAwareElement extends SqlElement {
  @NotNull DasType getDasType();
}
