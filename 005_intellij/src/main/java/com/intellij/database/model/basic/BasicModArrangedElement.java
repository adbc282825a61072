/*
 * Makes an element's position among its siblings settable, and declares it as a short-valued
 * property with converter and title key.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModArrangedElement extends BasicArrangedElement, BasicModElement {
  BasicMetaPropertyId<Short> POSITION = BasicMetaPropertyId.create("Position", PropertyConverter.T_SHORT, "property.Position.title");

  void setPosition(short value);
}
