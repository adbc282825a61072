/*
 * Declares the model's view of a PostgreSQL cast, a database-level object linking a source type to
 * a target type through an optional cast function. Each of the three is available resolved,
 * possibly null, and as reference info.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCast;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Cast as its implementation and callers use it.
 */
public interface PgCast extends PgBaseCast, BasicModIdentifiedElement, BasicModNamedElement, PgBaseCatalogObject {
  @Nullable PgRoutine getCastFunction();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getCastFunctionRefInfo();

  /**
   * Both ends of the cast are PgDefType links.
   */
  @Nullable PgDefType getSourceType();

  @Nullable BasicReferenceInfo<? extends PgDefType> getSourceTypeRefInfo();

  @Nullable PgDefType getTargetType();

  @Nullable BasicReferenceInfo<? extends PgDefType> getTargetTypeRefInfo();

  @Override
  @Nullable PgDatabase getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the database.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
