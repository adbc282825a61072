/*
 * Adds the boolean DistKey property to a modifiable table column: an id that pairs the name with a
 * boolean converter, and its setter.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModDistTableColumn extends BasicDistTableColumn, BasicModTableColumn {
  BasicMetaPropertyId<Boolean> DIST_KEY = BasicMetaPropertyId.create("DistKey", PropertyConverter.T_BOOLEAN, "property.DistKey.title");

  void setDistKey(boolean value);
}
