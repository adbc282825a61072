package com.intellij.database.model;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;

/**
 * An object that has a type.
 */
public interface DasTypeAwareObject {
  @NotNull DasType getDasType();
}
