package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ObjectTypeAttribute as its implementation and callers use it.
 */
public interface OraObjectTypeAttribute extends OraInfraColumn {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraObjectType getParent();

  default @Nullable OraObjectType getObjectType() { return getParent(); }
}
