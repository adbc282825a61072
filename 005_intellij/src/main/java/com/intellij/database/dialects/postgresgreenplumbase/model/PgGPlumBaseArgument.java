package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's Argument as its implementation and callers use it.
 */
public interface PgGPlumBaseArgument extends BasicModArgument {
  BasicMetaPropertyId<Boolean> VARIADIC = BasicMetaPropertyId.create("Variadic", PropertyConverter.T_BOOLEAN, "property.Variadic.title");
  boolean isVariadic();

  void setVariadic(boolean variadic);
}
