/*
 * Declares the model's view of a PostgreSQL collation, a schema-level object owned by a role. The
 * owner is available resolved or as reference info, and either may be null.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCollation;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Collation as its implementation and callers use it.
 */
public interface PgCollation extends PgGPlumBaseCollation, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner {
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Override
  @Nullable PgSchema getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the schema.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }
}
