/*
 * Describes a local table in the PostgreSQL and Greenplum model. It adds a persistence value, a
 * tablespace reference and a with-OIDs flag to the ancestor, successor and option data of
 * PgGPlumBaseTable. Persistence uses a dialect converter, and the flag uses the common boolean
 * one. The tablespace is stored as a BasicReference and exposed as nullable reference info, and
 * the schema getter gives the containing PgSchema or null.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgSchema;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgTablespace;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgPersistence;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's LocalTable as its implementation and callers use it.
 */
public interface PgGPlumBaseLocalTable extends BasicModElement, BasicModNamedElement, PgGPlumBaseTable {
  /**
   * Persistence is a PgPersistence value converted through
   * PgGPlumBasePropertyConverter.T_PG_PERSISTENCE, not a plain string.
   */
  BasicMetaPropertyId<PgPersistence> PERSISTENCE = BasicMetaPropertyId.create("Persistence", PgGPlumBasePropertyConverter.T_PG_PERSISTENCE, "property.Persistence.title");
  BasicMetaReferenceId<PgTablespace> TABLESPACE_REF = BasicMetaReferenceId.create("Tablespace", PgTablespace.class, "property.Tablespace.title");
  BasicMetaPropertyId<Boolean> WITH_OIDS = BasicMetaPropertyId.create("WithOids", PropertyConverter.T_BOOLEAN, "property.WithOids.title");
  PgPersistence getPersistence();

  void setPersistence(PgPersistence persistence);

  BasicReference getTablespaceRef();

  void setTablespaceRef(BasicReference tablespaceRef);

  boolean isWithOids();

  void setWithOids(boolean withOids);

  @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();

  @Nullable PgSchema getSchema();
}
