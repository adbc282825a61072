package com.intellij.database.model.basic;

/**
 * An object of a database model. Its members come in with the files that call them.
 */
public interface BasicElement extends BasicMixinElement {
  /** Whether the element is marked outdated: its data is to be read again. */
  boolean isOutdated();
}
