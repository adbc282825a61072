package com.intellij.database.model.basic;

import com.intellij.database.model.DasPositioned;

/**
 * An element with a position among its siblings.
 */
public interface BasicArrangedElement extends BasicElement, DasPositioned {
  @Override
  short getPosition();
}
