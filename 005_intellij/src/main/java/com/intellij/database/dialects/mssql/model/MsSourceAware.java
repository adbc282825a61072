package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The SQL Server model's source-aware object as its callers use it.
 */
public interface MsSourceAware extends BasicModSourceAware {
  BasicMetaPropertyId<Boolean> ENCRYPTED = BasicMetaPropertyId.create("Encrypted", PropertyConverter.T_BOOLEAN, "property.Encrypted.title");

  boolean isEncrypted();

  void setEncrypted(boolean encrypted);
}
