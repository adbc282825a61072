package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's CollectionType as its implementation and callers use it.
 */
public interface OraCollectionType extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, OraCatalogObject, OraCollectionTypeBase {
  @Override
  @Nullable OraSchema getParent();

  default @Nullable OraSchema getSchema() { return getParent(); }
}
