/*
 * Describes a role of the PostgreSQL-family model, which can also receive grants: its
 * configuration settings as a list of strings, a connection limit, create-database and super-role
 * flags, and a valid-until value. Each id names a property and the PropertyConverter type that
 * stores it.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicGrantee;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;

/**
 * The PostgreSQL-family model's Role as its implementation and callers use it.
 */
public interface PgBaseRole extends BasicModElement, BasicGrantee {
  BasicMetaPropertyId<List<String>> CONFIG = BasicMetaPropertyId.create("Config", PropertyConverter.T_LIST_OF_STRING, "property.Config.title");
  /**
   * The limit is a long through T_LONG; no range or sentinel value is checked here.
   */
  BasicMetaPropertyId<Long> CONNECTION_LIMIT = BasicMetaPropertyId.create("ConnectionLimit", PropertyConverter.T_LONG, "property.ConnectionLimit.title");
  BasicMetaPropertyId<Boolean> CREATE_DB = BasicMetaPropertyId.create("CreateDb", PropertyConverter.T_BOOLEAN, "property.CreateDb.title");
  BasicMetaPropertyId<Boolean> SUPER_ROLE = BasicMetaPropertyId.create("SuperRole", PropertyConverter.T_BOOLEAN, "property.SuperRole.title");
  /**
   * Valid-until is kept as text through T_STRING and is not parsed into a date.
   */
  BasicMetaPropertyId<String> VALID_UNTIL = BasicMetaPropertyId.create("ValidUntil", PropertyConverter.T_STRING, "property.ValidUntil.title");
  List<String> getConfig();

  void setConfig(List<String> config);

  long getConnectionLimit();

  void setConnectionLimit(long connectionLimit);

  boolean isCreateDb();

  void setCreateDb(boolean createDb);

  boolean isSuperRole();

  void setSuperRole(boolean superRole);

  String getValidUntil();

  void setValidUntil(String validUntil);
}
