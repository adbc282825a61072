package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's RecordColumn as its implementation and callers use it.
 */
public interface OraRecordColumn extends OraInfraColumn {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraAliasType getParent();

  default @Nullable OraAliasType getAliasType() { return getParent(); }
}
