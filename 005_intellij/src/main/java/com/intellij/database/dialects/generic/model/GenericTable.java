/*
 * A table in a schema, also a GenericLikeTable, and the owner of triggers.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericTable extends BasicModTable, GenericLikeTable {
  @Override
  @Nullable GenericSchema getParent();

  /**
   * The schema is the parent, so it is null exactly when getParent is.
   */
  @Override
  default @Nullable GenericSchema getSchema() {
    return getParent();
  }

  /**
   * The triggers of this table, held in a naming family.
   */
  @NotNull ModNamingFamily<? extends GenericTrigger> getTriggers();
}
