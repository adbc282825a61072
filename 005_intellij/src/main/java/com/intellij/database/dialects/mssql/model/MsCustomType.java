package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModSchemaObject;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The SQL Server model's user-defined type as its callers use it.
 */
public interface MsCustomType extends BasicModSchemaObject, MsExtendedPropertiesHolder, MsGrantsHolder {
  BasicMetaPropertyId<Integer> TYPE_ID = BasicMetaPropertyId.create("TypeId", PropertyConverter.T_INT, "property.TypeId.title");

  int getTypeId();

  void setTypeId(int typeId);
}
