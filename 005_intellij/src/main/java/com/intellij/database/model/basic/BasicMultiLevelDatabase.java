/*
 * A database with multi-level introspection, whose schema family is narrowed so each schema also
 * carries introspection levels.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicMultiLevelDatabase extends BasicMultiLevelIntrospectableArea, BasicDatabase {
  @Override
  @NotNull NamingFamily<@NotNull ? extends BasicMultiLevelSchema> getSchemas();
}
