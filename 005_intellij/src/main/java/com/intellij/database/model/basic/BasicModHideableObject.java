/*
 * Describes a modifiable object that can be hidden, with a boolean Hidden property and its setter.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModHideableObject extends BasicHideableObject, BasicModElement {
  /**
   * Property id tying the stored name "Hidden" to a boolean converter.
   */
  BasicMetaPropertyId<Boolean> HIDDEN = BasicMetaPropertyId.create("Hidden", PropertyConverter.T_BOOLEAN, "property.Hidden.title");

  void setHidden(boolean value);
}
