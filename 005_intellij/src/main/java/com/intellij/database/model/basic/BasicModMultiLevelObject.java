/*
 * Adds the writable DetailsLevel property to a modifiable named object: an id that uses a Level
 * converter, and a setter that accepts null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

public interface BasicModMultiLevelObject extends BasicMultiLevelObject, BasicModNamedElement {
  BasicMetaPropertyId<Level> DETAILS_LEVEL = BasicMetaPropertyId.create("DetailsLevel", PropertyConverter.T_LEVEL, "property.DetailsLevel.title");

  void setDetailsLevel(@Nullable Level value);
}
