/*
 * Narrows a routine argument's parent to GenericInnerRoutine, so callers get that type without a
 * cast.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModArgument;

import org.jetbrains.annotations.Nullable;

public interface GenericArgument extends BasicModArgument {
  @Override
  @Nullable GenericInnerRoutine getParent();

  /**
   * Another name for getParent, so it is null whenever the argument has no parent.
   */
  default @Nullable GenericInnerRoutine getInnerRoutine() {
    return getParent();
  }
}
