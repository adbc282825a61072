/*
 * A namespace that also supplies casing, so BasicModel.getCasing stops at it when climbing
 * parents; isCurrent drives getCurrentRootNamespace.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasNamespace;

public interface BasicNamespace extends BasicIntrospectableArea, DasNamespace, CasingProvider {
  boolean isSubstituted();

  boolean isCurrent();
}
