package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * An element that lives in a schema.
 */
public interface BasicSchemaObject extends BasicElement {
  /** The name of its schema. */
  default @Nullable String getSchemaName() {
    BasicSchema schema = getSchema();
    return schema == null ? null : schema.getName();
  }
}
