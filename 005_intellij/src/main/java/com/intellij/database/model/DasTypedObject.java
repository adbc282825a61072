/*
 * Describes a model object that has a type, a not-null flag and an optional default value as text.
 */
package com.intellij.database.model;

import com.intellij.database.types.DasBuiltinType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeFacade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DasTypedObject extends DasObject, DasTypeAwareObject {
  @Deprecated(forRemoval = true)
  default @NotNull DataType getDataType() {
    // Converts whatever getDasType returns, so an implementation that does not override getDasType
    // converts the unknown type.
    return getDasType().toDataType();
  }

  @Override
  default @NotNull DasType getDasType() {
    return DasTypeFacade.getInstance().getUnknown();
  }

  boolean isNotNull();

  @Nullable String getDefault();
}
