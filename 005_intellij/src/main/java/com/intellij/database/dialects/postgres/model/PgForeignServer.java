/*
 * Describes a foreign server in the PostgreSQL model. It exposes its user mappings as a child
 * family, a settable option list, and references to its foreign-data wrapper and owner role. Each
 * reference comes as a resolved object and as reference info describing the stored link. Its
 * parent is narrowed to a database, which getDatabase returns unchanged.
 */
package com.intellij.database.dialects.postgres.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReferenceInfo;

/**
 * The PostgreSQL model's ForeignServer as its implementation and callers use it.
 */
public interface PgForeignServer extends PgGPlumBaseForeignServer, BasicModIdentifiedElement, BasicModNamedElement, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * User mappings are children of the server, held in a naming and identifying family.
   */
  ModNamingIdentifyingFamily<? extends PgUserMapping> getUserMappings();

  /**
   * Options are replaced as a whole from the given strings.
   */
  void setOptions(String... options);

  /**
   * Resolved wrapper; the matching RefInfo getter describes the stored reference behind it.
   */
  PgForeignDataWrapper getForeignDataWrapper();

  BasicReferenceInfo<? extends PgForeignDataWrapper> getForeignDataWrapperRefInfo();

  /**
   * Resolved owner role; getOwnerRefInfo gives the reference info for the same link.
   */
  PgRole getOwner();

  BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  /**
   * Covariant override: a foreign server's parent is a database, possibly null.
   */
  @Override
  @Nullable PgDatabase getParent();

  /**
   * Same object as getParent.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
