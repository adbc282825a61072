package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * An element that belongs to a major object (a column, a key, an index...).
 */
public interface BasicMinorObject extends BasicElement {
  /** The nearest parent that is a major object. */
  default @Nullable BasicMajorObject getMajorObject() {
    return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
  }
}
