/*
 * Gives table-like elements a RowTypeSchemaName and a RowTypeObjectName. These are two string
 * properties, each with a T_STRING meta property id and a getter and setter pair.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The Oracle model's LikeTable as its implementation and callers use it.
 */
public interface OraLikeTable extends BasicModElement {
  BasicMetaPropertyId<String> ROW_TYPE_OBJECT_NAME = BasicMetaPropertyId.create("RowTypeObjectName", PropertyConverter.T_STRING, "property.RowTypeObjectName.title");
  BasicMetaPropertyId<String> ROW_TYPE_SCHEMA_NAME = BasicMetaPropertyId.create("RowTypeSchemaName", PropertyConverter.T_STRING, "property.RowTypeSchemaName.title");
  /**
   * No nullability annotation; the two names are separate values, so a caller that needs both
   * reads both.
   */
  String getRowTypeObjectName();

  void setRowTypeObjectName(String rowTypeObjectName);

  String getRowTypeSchemaName();

  void setRowTypeSchemaName(String rowTypeSchemaName);
}
