/*
 * The top of the generic model, which holds its catalogs.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface GenericRoot extends BasicModMultiDatabaseRoot {
  /**
   * Every catalog of the model, as GenericDatabase elements in a naming family.
   */
  @NotNull ModNamingFamily<? extends GenericDatabase> getDatabases();
}
