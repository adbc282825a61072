package com.intellij.database.model.basic;

/**
 * An element that can be disabled.
 */
public interface BasicToggleable extends BasicElement {
  boolean isDisabled();
}
