package com.intellij.database.model.basic;

import com.intellij.database.model.DasConstraint;

/**
 * A constraint of a table.
 */
public interface BasicConstraint extends BasicNamedElement, BasicColumniation, BasicDetailElement, DasConstraint {
  boolean isDeferrable();

  boolean isInitiallyDeferred();
}
