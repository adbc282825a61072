/*
 * Describes a partition of an Oracle table as a named, identified catalog element. Its parent is
 * narrowed to OraTable, and getTable returns that parent, null when unset.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's TablePartition as its implementation and callers use it.
 */
public interface OraTablePartition extends BasicModIdentifiedElement, BasicModNamedElement, OraCatalogObject {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraTable getParent();

  default @Nullable OraTable getTable() { return getParent(); }
}
