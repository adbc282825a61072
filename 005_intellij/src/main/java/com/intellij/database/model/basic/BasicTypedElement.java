/*
 * An element with a stored data type that is never null, a not-null flag, and an optional default
 * expression.
 */
package com.intellij.database.model.basic;

import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTypedElement extends BasicMixinTypedElement, BasicElement {
  @NotNull DasType getStoredType();

  @Override
  boolean isNotNull();

  @Nullable String getDefaultExpression();
}
