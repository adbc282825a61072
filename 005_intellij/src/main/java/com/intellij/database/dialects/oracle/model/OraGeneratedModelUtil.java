package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The Oracle model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class OraGeneratedModelUtil extends GeneratedModelUtil {
  private OraGeneratedModelUtil() {
  }
}
