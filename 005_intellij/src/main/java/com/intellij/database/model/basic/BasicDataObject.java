package com.intellij.database.model.basic;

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

  /** Freezes the element's data when it holds its own; returns whether it was not frozen yet. */
  static boolean freeze(@org.jetbrains.annotations.Nullable BasicElement element) {
    return element instanceof BasicDataObject && ((BasicDataObject)element).freeze();
  }
}
