/*
 * Describes a materialized view in the PostgreSQL model. As a stored table it holds rules and
 * triggers as child families, and it also keeps its defining source. It references an owner role
 * and a tablespace, each resolved and as reference info, and carries a settable option list. The
 * parent is a schema, returned unchanged by getSchema.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatView;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's MatView as its implementation and callers use it.
 */
public interface PgMatView extends PgLikeStoredTable, PgGPlumBaseMatView, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSourceAware, BasicModTableOrView, PgBaseCatalogObject, PgBaseObjectWithOwner, PgGPlumBaseLikeMatTable {
  /**
   * Rules of the view, never null as a family.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgRule> getRules();

  /**
   * Triggers of the view, never null as a family.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers();

  /**
   * Replaces the option list as a whole from the given strings.
   */
  void setOptions(String... vararg);

  /**
   * Resolved owner, nullable; getOwnerRefInfo describes the stored link.
   */
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  /**
   * Resolved tablespace, nullable, with its reference info next.
   */
  @Nullable PgTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();

  /**
   * Covariant override: a materialized view sits in a schema, possibly null.
   */
  @Override
  @Nullable PgSchema getParent();

  /**
   * Same object as getParent.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }
}
