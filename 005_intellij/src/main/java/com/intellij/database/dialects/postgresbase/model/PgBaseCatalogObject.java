package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL-family model's CatalogObject as its implementation and callers use it.
 */
public interface PgBaseCatalogObject {
  BasicMetaPropertyId<Long> STATE_NUMBER = BasicMetaPropertyId.create("StateNumber", PropertyConverter.T_LONG, "property.StateNumber.title");
  long getStateNumber();

  void setStateNumber(long stateNumber);
}
