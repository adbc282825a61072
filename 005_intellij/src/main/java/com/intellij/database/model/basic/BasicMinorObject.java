package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * An element that belongs to a major object (a column, a key, an index...).
 */
public interface BasicMinorObject extends BasicElement {
  @Nullable BasicMajorObject getMajorObject();
}
