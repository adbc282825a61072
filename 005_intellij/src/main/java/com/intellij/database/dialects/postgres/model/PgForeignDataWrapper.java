/*
 * Declares the model's view of a PostgreSQL foreign data wrapper, a database-level object with
 * options, an owning role, and optional handler and validator routines. Each link is given
 * resolved and as reference info, all possibly null.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's ForeignDataWrapper as its implementation and callers use it.
 */
public interface PgForeignDataWrapper extends PgGPlumBaseForeignDataWrapper, BasicModIdentifiedElement, BasicModNamedElement, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * Options are passed as any number of strings.
   */
  void setOptions(String... options);

  @Nullable PgRoutine getHandler();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo();

  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Nullable PgRoutine getValidator();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getValidatorRefInfo();

  @Override
  @Nullable PgDatabase getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the database.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
