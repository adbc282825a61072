/*
 * Describes a foreign table in the PostgreSQL model. It joins the shared stored-table and table
 * contracts with the foreign-table base. It holds rules and triggers as child families and
 * references an owner role and a foreign server. It also carries partition and outdated flags and
 * ancestor ids. The parent is a schema, returned unchanged by getSchema.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's ForeignTable as its implementation and callers use it.
 */
public interface PgForeignTable extends PgLikeStoredTable, PgGPlumBaseForeignTable, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner, PgGPlumBaseLikeMatTable, PgTable {
  /**
   * Rules are never null as a family, though the family may be empty.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgRule> getRules();

  /**
   * Triggers likewise come as a non-null, possibly empty family.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers();

  /**
   * Partition membership is a plain stored flag here; nothing in this interface derives it from
   * the ancestor ids.
   */
  boolean isPartition();

  /**
   * Ancestor tables are set by numeric id, as a whole list, not as references.
   */
  void setAncestorIds(Long... value);

  boolean isOutdated();

  /**
   * Owner and server each have a nullable reference-info getter and a nullable resolved getter
   * further down.
   */
  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Nullable BasicReferenceInfo<? extends PgForeignServer> getServerRefInfo();

  /**
   * Replaces the option list as a whole.
   */
  void setOptions(String... _options);

  @Nullable PgRole getOwner();

  @Nullable PgForeignServer getServer();

  /**
   * Covariant override: a foreign table sits in a schema, possibly null.
   */
  @Override
  @Nullable PgSchema getParent();

  /**
   * Same object as getParent.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }
}
