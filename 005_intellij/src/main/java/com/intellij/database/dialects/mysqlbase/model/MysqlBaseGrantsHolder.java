/*
 * Declares the grants property that the root and the schema share by extending this interface,
 * with one id and a getter and setter.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Grants;

/**
 * The MySQL and MariaDB model's GrantsHolder as its implementation and callers use it.
 */
public interface MysqlBaseGrantsHolder {
  /**
   * The value is a Grants container of MysqlObjectGrant, converted by the dialect's own T_GRANTS.
   */
  BasicMetaPropertyId<Grants<MysqlObjectGrant>> GRANTS = BasicMetaPropertyId.create("Grants", MysqlBasePropertyConverter.T_GRANTS, "property.Grants.title");
  Grants<MysqlObjectGrant> getGrants();

  void setGrants(Grants<MysqlObjectGrant> grants);
}
