/*
 * Joins the hideable-object contract to the basic element, redeclaring only the hidden flag.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasHideableObject;

public interface BasicHideableObject extends DasHideableObject, BasicElement {
  @Override
  boolean isHidden();
}
