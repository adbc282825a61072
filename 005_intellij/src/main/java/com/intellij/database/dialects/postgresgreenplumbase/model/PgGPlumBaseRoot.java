package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRoot;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's Root as its implementation and callers use it.
 */
public interface PgGPlumBaseRoot extends PgBaseRoot {
  BasicMetaPropertyId<Long> STARTUP_TIME = BasicMetaPropertyId.create("StartupTime", PropertyConverter.T_LONG, "property.StartupTime.title");
  long getStartupTime();

  void setStartupTime(long startupTime);
}
