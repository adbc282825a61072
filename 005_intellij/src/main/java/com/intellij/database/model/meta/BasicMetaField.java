package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A field of a meta object: a property or a reference of its elements, named by its id.
 */
public interface BasicMetaField<E extends BasicElement> {
  @NotNull BasicMetaPropertyId<?> getId();

  /** Whether the field has no storage of its own in the elements. */
  @Contract(pure = true)
  boolean isAbstract();

  /** Whether the field is kept for the model's own use and not shown. */
  @Contract(pure = true)
  boolean isInternal();
}
