/*
 * A routine whose parent is typed as a generic package rather than a schema.
 */
package com.intellij.database.dialects.generic.model;

import org.jetbrains.annotations.Nullable;

public interface GenericPackageRoutine extends GenericInnerRoutine {
  @Override
  @Nullable GenericPackage getParent();

  /**
   * The same object as getParent, and null when no package holds the routine.
   */
  default @Nullable GenericPackage getPackage() {
    return getParent();
  }
}
