/*
 * Gives every element of a modifiable model the boolean Outdated property, with its id built on a
 * boolean converter and a setter that takes a primitive.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * An element of a modifiable model.
 */
public interface BasicModElement extends BasicElement, BasicModMixinElement {
  BasicMetaPropertyId<Boolean> OUTDATED = BasicMetaPropertyId.create("Outdated", PropertyConverter.T_BOOLEAN, "property.Outdated.title");

  void setOutdated(boolean value);
}
