/*
 * Maps a typed element's stored type and default expression onto the generic typed-object view.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMixinTypedElement extends DasTypedObject {
  @Override
  default @NotNull DasType getDasType() {
    // The stored type goes through actualizeStoredType, so callers get the actualized form, not
    // the raw stored value.
    return DasTypeUtilsKt.actualizeStoredType(((BasicTypedElement)this).getStoredType());
  }

  @Override
  default @Nullable String getDefault() {
    return ((BasicTypedElement)this).getDefaultExpression();
  }
}
