package com.intellij.database.model;

/**
 * An object with a position among its siblings, counted from 1.
 */
public interface DasPositioned extends DasObject {
  short getPosition();
}
