/*
 * An introspectable area that may carry an explicitly chosen introspection level, which is null
 * when none is set.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.Nullable;

public interface BasicMultiLevelIntrospectableArea extends BasicIntrospectableArea {
  @Nullable Level getExplicitIntrospectionLevel();
}
