/*
 * Declares the body of an Oracle package, a source-aware catalog element whose parent is narrowed
 * to OraPackage and returned again by getPackage.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's PackageBody as its implementation and callers use it.
 */
public interface OraPackageBody extends BasicModIdentifiedElement, BasicModSourceAware, OraCatalogObject, OraSourceAware, OraBody {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraPackage getParent();

  default @Nullable OraPackage getPackage() { return getParent(); }

  /**
   * Reports no children by default, whatever the implementation holds, unless an implementing
   * class overrides it.
   */
  @Override
  default boolean hasChildren() { return false; }
}
