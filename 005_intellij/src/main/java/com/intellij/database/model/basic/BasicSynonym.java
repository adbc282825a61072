package com.intellij.database.model.basic;

import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.Nullable;

/**
 * A synonym: another name of an object.
 */
public interface BasicSynonym extends BasicNamedElement, DasSynonym {
  @Nullable BasicReference getTargetObjectRef();

  /** The object the synonym stands for, when it is in the model. */
  @Nullable BasicElement getTargetObject();
}
