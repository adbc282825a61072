/*
 * Declares the shape of an Oracle alias type in the model: its record columns, and a parent
 * narrowed to a package.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's AliasType as its implementation and callers use it.
 */
public interface OraAliasType extends BasicModNamedElement, BasicModTypedElement {
  @Nullable BasicMajorObject getMajorObject();

  /**
   * Annotated not null, so callers may iterate the record columns without a null check.
   */
  @NotNull ModPositioningNamingFamily<? extends OraRecordColumn> getRecordColumns();

  /**
   * The parent is narrowed to OraPackage, so an alias type is modelled as a package member; a null
   * parent is allowed.
   */
  @Override
  @Nullable OraPackage getParent();

  /**
   * Only a second name for getParent(); it adds no lookup of its own.
   */
  default @Nullable OraPackage getPackage() { return getParent(); }

  @Override
  @Nullable OraSchema getSchema();
}
