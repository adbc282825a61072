/*
 * Supplies a deprecated setter that turns a legacy DataType into a DasType through the element's
 * own type system and stores it as the stored type.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;

import org.jetbrains.annotations.NotNull;

public interface BasicModMixinTypedElement extends DasTypedObject {

  @Deprecated(forRemoval = true)
  default void setDataType(@NotNull DataType dataType) {
    // The cast throws ClassCastException unless the implementor is also a BasicModTypedElement.
    BasicModTypedElement self = (BasicModTypedElement)this;
    DasType type = DasTypeUtilsKt.getTypeSystem(self).createDasType(dataType);
    self.setStoredType(type);
  }
}
