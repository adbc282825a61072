package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The MariaDB model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class MariaGeneratedModelUtil extends GeneratedModelUtil {
  private MariaGeneratedModelUtil() {
  }
}
