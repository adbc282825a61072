package com.intellij.database.model.basic;

/**
 * The stored data of an element: its property values, which can be frozen (shared and no longer changed) and copied.
 */
public interface BasicDataObject {
  /** Whether the data is shared and must be copied before a change. */
  boolean isFrozen();

  /** A copy of the data that can be changed. */
  BasicDataObject copy();
}
