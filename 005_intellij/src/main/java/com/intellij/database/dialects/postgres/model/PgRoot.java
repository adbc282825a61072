/*
 * Describes the server-level root of a PostgreSQL model. It holds databases, roles and tablespaces
 * as child families and also holds grants.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoot;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The PostgreSQL model's Root as its implementation and callers use it.
 */
public interface PgRoot extends PgGPlumBaseRoot, BasicModMultiDatabaseRoot, BasicModMultiLevelIntrospectableArea, PgBaseGrantsHolder {
  /**
   * Databases under this root, never null as a family.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgDatabase> getDatabases();

  /**
   * Roles are children of the root, not of any database.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgRole> getRoles();

  /**
   * Tablespaces are children of the root as well.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgTablespace> getTablespaces();
}
