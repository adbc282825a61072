/*
 * Models an Oracle package as a schema-level object whose children are grouped into families:
 * alias types, bodies, collection types, exceptions, routines and variables. The parent is
 * narrowed to OraSchema, and getSchema returns that parent unchanged, null included.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Package as its implementation and callers use it.
 */
public interface OraPackage extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSourceAware, OraCatalogObject, OraSourceAware, OraModule {
  @NotNull ModNamingFamily<? extends OraAliasType> getAliasTypes();

  /**
   * Bodies are the only children here held in a singleton family rather than a naming family.
   */
  @NotNull ModSingletonFamily<? extends OraPackageBody> getBodies();

  @NotNull ModNamingFamily<? extends OraPackageCollectionType> getCollectionTypes();

  @NotNull ModNamingFamily<? extends OraException> getExceptions();

  @NotNull ModNamingFamily<? extends OraPackageRoutine> getRoutines();

  /**
   * Variables are the only children here held in a positioning naming family.
   */
  @NotNull ModPositioningNamingFamily<? extends OraPackageVariable> getVariables();

  @Override
  @Nullable OraSchema getParent();

  default @Nullable OraSchema getSchema() { return getParent(); }
}
