/*
 * Makes an argument's direction settable, and declares the property id that pairs the name
 * "ArgumentDirection" with its converter and title key.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

public interface BasicModArgument extends BasicArgument, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  BasicMetaPropertyId<ArgumentDirection> ARGUMENT_DIRECTION = BasicMetaPropertyId.create("ArgumentDirection", PropertyConverter.T_ARGUMENT_DIRECTION, "property.ArgumentDirection.title");

  /**
   * Takes no null, and getArgumentDirection reads it back.
   */
  void setArgumentDirection(@NotNull ArgumentDirection value);
}
