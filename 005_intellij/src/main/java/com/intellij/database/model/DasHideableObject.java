/*
 * Marks a database model object that can report whether it is hidden.
 */
package com.intellij.database.model;

public interface DasHideableObject extends DasObject {
  boolean isHidden();
}
