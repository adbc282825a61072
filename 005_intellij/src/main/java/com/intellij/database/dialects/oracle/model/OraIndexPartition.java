/*
 * Describes one partition of an OraIndex, with an object id and catalog timestamps. Its parent is
 * the index, which getIndex returns under that name, or null when there is none.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's IndexPartition as its implementation and callers use it.
 */
public interface OraIndexPartition extends BasicModIdentifiedElement, BasicModNamedElement, OraCatalogObject {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraIndex getParent();

  default @Nullable OraIndex getIndex() { return getParent(); }
}
