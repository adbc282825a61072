/*
 * Declares the model element for an Oracle object type's body. The body is a source-aware catalog
 * element with an identity. Its parent is narrowed to OraObjectType, and getObjectType returns
 * that same parent.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ObjectTypeBody as its implementation and callers use it.
 */
public interface OraObjectTypeBody extends BasicModIdentifiedElement, BasicModSourceAware, OraCatalogObject, OraSourceAware, OraBody {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraObjectType getParent();

  default @Nullable OraObjectType getObjectType() { return getParent(); }
}
