/*
 * Adds the writable ObjectId property to an identified element: an id with a long converter, and a
 * setter that takes a primitive long, so the id has no null state.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModIdentifiedElement extends BasicIdentifiedElement, BasicModElement {
  BasicMetaPropertyId<Long> OBJECT_ID = BasicMetaPropertyId.create("ObjectId", PropertyConverter.T_LONG, "property.ObjectId.title");

  void setObjectId(long value);
}
