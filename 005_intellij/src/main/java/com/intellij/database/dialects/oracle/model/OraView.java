/*
 * An Oracle view inside a schema, combining the shared view, table-like and source-aware
 * contracts. It adds a modifiable flag and a family of view triggers. Its parent is narrowed to
 * OraSchema, and getSchema returns the same value.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's View as its implementation and callers use it.
 */
public interface OraView extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSourceAware, BasicModView, OraCatalogObject, OraLikeTable, OraSourceAware {
  BasicMetaPropertyId<Boolean> MODIFIABLE = BasicMetaPropertyId.create("Modifiable", PropertyConverter.T_BOOLEAN, "property.Modifiable.title");
  boolean isModifiable();

  void setModifiable(boolean modifiable);

  /**
   * Annotated not null; each element is an OraViewTrigger, whose own parent is this view.
   */
  @NotNull ModNamingIdentifyingFamily<? extends OraViewTrigger> getTriggers();

  @Override
  @Nullable OraSchema getParent();

  default @Nullable OraSchema getSchema() { return getParent(); }
}
