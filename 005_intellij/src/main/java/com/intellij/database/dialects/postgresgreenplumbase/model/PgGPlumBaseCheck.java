package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's Check as its implementation and callers use it.
 */
public interface PgGPlumBaseCheck extends BasicModCheck, PgGPlumBaseConstraint {
  BasicMetaPropertyId<Boolean> NO_INHERIT = BasicMetaPropertyId.create("NoInherit", PropertyConverter.T_BOOLEAN, "property.NoInherit.title");
  boolean isNoInherit();

  void setNoInherit(boolean noInherit);
}
