package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

/**
 * All data of these objects can be loaded completely or partially depending on logic.
 */
public interface BasicMultiLevelObject extends BasicNamedElement, BasicMixinMultiLevelObject {
  /**
   * @return explicit introspection level or null if it is absent.
   * Be sure to handle explicit null levels carefully.
   */
  @Override
  @Nullable Level getDetailsLevel();
}
