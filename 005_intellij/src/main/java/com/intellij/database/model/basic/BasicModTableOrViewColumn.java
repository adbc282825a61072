/*
 * Adds the writable boolean Computed property to a modifiable column that tables and views share:
 * its id and its setter.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModTableOrViewColumn extends BasicTableOrViewColumn, BasicModLikeColumn {
  BasicMetaPropertyId<Boolean> COMPUTED = BasicMetaPropertyId.create("Computed", PropertyConverter.T_BOOLEAN, "property.Computed.title");

  void setComputed(boolean value);
}
