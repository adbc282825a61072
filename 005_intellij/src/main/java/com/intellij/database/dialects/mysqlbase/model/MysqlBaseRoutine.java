/*
 * Declares the routine element, a function or a procedure, with definer, security and SQL access
 * properties, and narrows its parent to a schema.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RoutineSqlAccess;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's Routine as its implementation and callers use it.
 */
public interface MysqlBaseRoutine extends BasicModMultiLevelObject, BasicModRoutine {
  /**
   * The definer is a plain string, in the same form as on events and triggers.
   */
  BasicMetaPropertyId<String> DEFINER = BasicMetaPropertyId.create("Definer", PropertyConverter.T_STRING, "property.Definer.title");
  /**
   * A primitive boolean flag read through isSecurityDefiner.
   */
  BasicMetaPropertyId<Boolean> SECURITY_DEFINER = BasicMetaPropertyId.create("SecurityDefiner", PropertyConverter.T_BOOLEAN, "property.SecurityDefiner.title");
  /**
   * SQL access uses the shared RoutineSqlAccess type with the T_ROUTINE_SQL_ACCESS converter.
   */
  BasicMetaPropertyId<RoutineSqlAccess> SQL_ACCESS = BasicMetaPropertyId.create("SqlAccess", PropertyConverter.T_ROUTINE_SQL_ACCESS, "property.SqlAccess.title");
  String getDefiner();

  void setDefiner(String definer);

  boolean isSecurityDefiner();

  void setSecurityDefiner(boolean securityDefiner);

  RoutineSqlAccess getSqlAccess();

  void setSqlAccess(RoutineSqlAccess sqlAccess);

  /**
   * Narrows the parent type to MysqlBaseSchema; it may still be null.
   */
  @Override
  @Nullable MysqlBaseSchema getParent();

  /**
   * Alias of getParent, so both return the same schema, which may be null.
   */
  default @Nullable MysqlBaseSchema getSchema() { return getParent(); }
}
