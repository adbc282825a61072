/*
 * Adds a not-for-replication flag to the SQL Server trigger. The trigger also combines the generic
 * trigger, schema object, source and toggle contracts.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The SQL Server model's trigger as its callers use it.
 */
public interface MsTrigger extends BasicModTrigger, MsSchemaObject, MsSourceAware, BasicModToggleable {
  /**
   * Boolean id "NotForReplication", exposed by isNotForReplication and setNotForReplication.
   */
  BasicMetaPropertyId<Boolean> NOT_FOR_REPLICATION = BasicMetaPropertyId.create("NotForReplication", PropertyConverter.T_BOOLEAN, "property.NotForReplication.title");

  boolean isNotForReplication();

  void setNotForReplication(boolean notForReplication);
}
