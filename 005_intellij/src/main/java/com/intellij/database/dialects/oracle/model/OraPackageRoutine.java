package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModRoutine;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's PackageRoutine as its implementation and callers use it.
 */
public interface OraPackageRoutine extends BasicModRoutine, OraInnerRoutine {
  @Nullable BasicMajorObject getMajorObject();
}
