package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModToggleable;

import org.jetbrains.annotations.Nullable;

/**
 * A key, foreign key or check of a table.
 */
public interface GenericConstraint extends BasicModConstraint, BasicModToggleable {
  @Override
  @Nullable GenericTable getParent();

  @Override
  default @Nullable GenericTable getTable() {
    return getParent();
  }
}
