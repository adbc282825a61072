package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * An element that holds its own data: its property values, which can be frozen (shared and no longer changed) and
 * copied.
 */
public interface BasicDataObject extends BasicModElement {
  /** Whether the data is shared and must be copied before a change. */
  boolean isFrozen();

  /** Freezes the data; returns whether it was not frozen yet. */
  boolean freeze();

  /** A copy of the data that can be changed. */
  BasicDataObject copy();

  /** The property values by property. */
  @NotNull Set<Map.Entry<BasicMetaPropertyId<?>, Object>> entrySet();
}
