/*
 * Gives a user-defined type its own type by asking the type system found for this object to build
 * it.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;

import org.jetbrains.annotations.NotNull;

public interface BasicMixinUserDefinedType extends BasicElement, DasUserDefinedType {
  @Override
  default @NotNull DasType getSelfDasType() {
    return DasTypeUtilsKt.getTypeSystem(this).getSelfDasType((BasicUserDefinedType)this);
  }
}
