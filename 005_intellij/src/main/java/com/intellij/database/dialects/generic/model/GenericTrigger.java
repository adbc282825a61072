/*
 * A trigger that keeps its source text, is a BasicMinorObject and has a generic table as its
 * parent.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;

import org.jetbrains.annotations.Nullable;

public interface GenericTrigger extends BasicModTrigger, BasicModSourceAware, BasicMinorObject {
  @Override
  @Nullable GenericTable getParent();

  /**
   * The table is the parent, so the two are always the same object.
   */
  @Override
  default @Nullable GenericTable getTable() {
    return getParent();
  }
}
