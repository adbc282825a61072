package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.GeneratedModelUtil;
import com.intellij.database.model.meta.BasicMetaProperty;

/**
 * The MariaDB model's accessors for the properties it keeps no field for (all are the shared ones), and its property tables.
 */
final class MariaGeneratedModelUtil extends GeneratedModelUtil {
  private MariaGeneratedModelUtil() {
  }

  /** A property table of E: its entries take E, as their getters and setters read it. */
  @SafeVarargs
  static <E extends BasicElement> BasicMetaProperty<E, ?>[] properties(BasicMetaProperty<E, ?>... properties) {
    return properties;
  }
}
