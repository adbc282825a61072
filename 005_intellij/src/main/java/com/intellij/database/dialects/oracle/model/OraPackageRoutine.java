package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's PackageRoutine as its implementation and callers use it.
 */
public interface OraPackageRoutine extends OraRoutine, OraInnerRoutine {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraPackage getParent();

  default @Nullable OraPackage getPackage() { return getParent(); }
}
