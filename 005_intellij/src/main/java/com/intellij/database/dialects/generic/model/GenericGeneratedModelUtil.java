package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The generic model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class GenericGeneratedModelUtil extends GeneratedModelUtil {
  private GenericGeneratedModelUtil() {
  }
}
