/*
 * Narrows the parent of an introspectable area to a nullable BasicIntrospectableArea.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

public interface BasicMixinIntrospectableArea extends BasicElement {
  @Override
  @Nullable BasicIntrospectableArea getParent();
}
