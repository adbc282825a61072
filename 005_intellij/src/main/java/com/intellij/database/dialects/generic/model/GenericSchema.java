/*
 * Types a schema's parent as a catalog and gives one naming family for each of the five kinds of
 * object it holds.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericSchema extends BasicModSchema, BasicModNamedElement {
  /**
   * Null when the schema has no catalog above it.
   */
  @Override
  @Nullable GenericDatabase getParent();

  /**
   * Triggers have no family here; each table holds its own.
   */
  @NotNull ModNamingFamily<? extends GenericTable> getTables();

  @NotNull ModNamingFamily<? extends GenericView> getViews();

  @NotNull ModNamingFamily<? extends GenericRoutine> getRoutines();

  @NotNull ModNamingFamily<? extends GenericPackage> getPackages();

  @NotNull ModNamingFamily<? extends GenericSequence> getSequences();
}
