package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Exception as its implementation and callers use it.
 */
public interface OraException extends BasicModNamedElement {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraPackage getParent();

  default @Nullable OraPackage getPackage() { return getParent(); }
}
