/*
 * Describes a package in the generic model: a schema-level object that carries source text and
 * holds a naming family of package routines. Its schema is its parent, which may be null, and by
 * default it belongs to no parent family.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMajorSchemaObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericPackage extends BasicModMajorSchemaObject, BasicModSourceAware {
  @Nullable
  @Override
  default GenericSchema getSchema() {
    return getParent();
  }

  @Nullable
  @Override
  GenericSchema getParent();

  @NotNull
  ModNamingFamily<? extends GenericPackageRoutine> getRoutines();

  @Nullable
  @Override
  default NamingFamily<? extends GenericPackage> getParentFamily() {
    return null;
  }
}
