/*
 * A mate database with multi-level introspection; getSchemas is re-declared so both inherited
 * declarations resolve to multi-level schemas.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicMultiLevelMateDatabase extends BasicMultiLevelDatabase, BasicMateDatabase {
  @Override
  @NotNull NamingFamily<@NotNull ? extends BasicMultiLevelSchema> getSchemas();
}
