/*
 * Gives a PostgreSQL-family object a grants property: a Grants collection of PgObjectGrant
 * entries, stored through the T_GRANTS type of PgGPlumBasePropertyConverter and read and written
 * by the accessors below.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.basic.BasicGrantsHolder;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.Grants;

/**
 * The PostgreSQL-family model's GrantsHolder as its implementation and callers use it.
 */
public interface PgBaseGrantsHolder extends BasicGrantsHolder<PgObjectGrant> {
  BasicMetaPropertyId<Grants<PgObjectGrant>> GRANTS = BasicMetaPropertyId.create("Grants", PgGPlumBasePropertyConverter.T_GRANTS, "property.Grants.title");
  Grants<PgObjectGrant> getGrants();

  void setGrants(Grants<PgObjectGrant> grants);
}
