package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A schema whose explicit, inferred and last introspection levels are kept apart.
 */
public interface BasicMultiLevelSchema extends BasicMultiLevelIntrospectableArea, BasicSchema {
  /**
   * Introspection level automatically inferred from current introspection status.
   */
  @Nullable Level getAutoIntrospectionLevel();

  /**
   * Level of the last introspection,
   * or {@code null} if unknown.
   */
  @Nullable Level getLastIntrospectionLevel();
}
