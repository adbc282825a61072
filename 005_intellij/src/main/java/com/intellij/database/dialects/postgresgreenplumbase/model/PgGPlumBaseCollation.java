/*
 * Holds a collation's two locale settings, collate and character type, as string properties that
 * the collation create producer reads.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's Collation as its implementation and callers use it.
 */
public interface PgGPlumBaseCollation extends BasicModElement {
  BasicMetaPropertyId<String> COLLATE = BasicMetaPropertyId.create("Collate", PropertyConverter.T_STRING, "property.Collate.title");
  BasicMetaPropertyId<String> C_TYPE = BasicMetaPropertyId.create("CType", PropertyConverter.T_STRING, "property.CType.title");
  /**
   * The create producer treats a null value as absent and omits its lc_ctype or lc_collate item.
   */
  String getCType();

  void setCType(String cType);

  String getCollate();

  void setCollate(String collate);
}
