/*
 * Describes a variable declared in an Oracle package: an arranged, named, typed element whose
 * parent is narrowed to OraPackage and also returned by getPackage.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's PackageVariable as its implementation and callers use it.
 */
public interface OraPackageVariable extends BasicModArrangedElement, BasicModNamedElement, BasicModTypedElement {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraPackage getParent();

  default @Nullable OraPackage getPackage() { return getParent(); }
}
