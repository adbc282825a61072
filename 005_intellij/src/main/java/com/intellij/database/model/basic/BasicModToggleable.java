/*
 * Adds the writable boolean Disabled property to a modifiable element. The setter takes a
 * primitive, so the flag has no null state.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModToggleable extends BasicToggleable, BasicModElement {
  BasicMetaPropertyId<Boolean> DISABLED = BasicMetaPropertyId.create("Disabled", PropertyConverter.T_BOOLEAN, "property.Disabled.title");

  void setDisabled(boolean value);
}
