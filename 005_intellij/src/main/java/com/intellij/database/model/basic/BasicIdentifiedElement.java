package com.intellij.database.model.basic;

/**
 * An element the server identifies by a number.
 */
public interface BasicIdentifiedElement extends BasicElement {
  long getObjectId();
}
