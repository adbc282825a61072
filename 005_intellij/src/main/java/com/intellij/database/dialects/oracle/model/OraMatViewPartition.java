/*
 * Describes one partition of an OraMatView, with an object id and catalog timestamps. getMatView
 * returns its parent under that name, or null when there is none.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's MatViewPartition as its implementation and callers use it.
 */
public interface OraMatViewPartition extends BasicModIdentifiedElement, BasicModNamedElement, OraCatalogObject {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraMatView getParent();

  default @Nullable OraMatView getMatView() { return getParent(); }
}
