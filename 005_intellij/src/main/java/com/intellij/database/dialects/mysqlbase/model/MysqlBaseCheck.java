package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The MySQL and MariaDB model's Check as its implementation and callers use it.
 */
public interface MysqlBaseCheck extends BasicModCheck, BasicModToggleable {
  BasicMetaPropertyId<Boolean> AUTO_CREATED = BasicMetaPropertyId.create("AutoCreated", PropertyConverter.T_BOOLEAN, "property.AutoCreated.title");
  boolean isAutoCreated();

  void setAutoCreated(boolean autoCreated);
}
