/*
 * Adds a state number to the shared column-like model, a long stored through T_LONG under the same
 * property name StateNumber that PgBaseCatalogObject uses.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLikeColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL-family model's LikeColumn as its implementation and callers use it.
 */
public interface PgBaseLikeColumn extends BasicModElement, BasicModLikeColumn {
  BasicMetaPropertyId<Long> STATE_NUMBER = BasicMetaPropertyId.create("StateNumber", PropertyConverter.T_LONG, "property.StateNumber.title");
  long getStateNumber();

  void setStateNumber(long stateNumber);
}
