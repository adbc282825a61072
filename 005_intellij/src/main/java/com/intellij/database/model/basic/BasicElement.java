package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;

/**
 * An object of a database model. Its members come in with the files that call them.
 */
public interface BasicElement extends DasObject {
  /** Whether the element is marked outdated: its data is to be read again. */
  boolean isOutdated();
}
