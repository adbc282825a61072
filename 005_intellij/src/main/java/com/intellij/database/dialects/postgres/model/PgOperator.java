/*
 * Describes an operator in the PostgreSQL model. It holds references to the routine it calls, to
 * commutator and negator operators, and to join and restriction routines. Each reference is
 * exposed resolved and as reference info, all nullable. It references an owner role, and its
 * parent is a schema, returned unchanged by getSchema.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Operator as its implementation and callers use it.
 */
public interface PgOperator extends PgGPlumBaseOperator, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * Routine the operator calls; its RefInfo describes the stored link.
   */
  @Nullable PgRoutine getCallRoutine();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo();

  /**
   * Commutator operator, another PgOperator, nullable.
   */
  @Nullable PgOperator getCommuteOperator();

  @Nullable BasicReferenceInfo<? extends PgOperator> getCommuteOperatorRefInfo();

  /**
   * Join routine, nullable; paired with its reference info.
   */
  @Nullable PgRoutine getJoinRoutine();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getJoinRoutineRefInfo();

  /**
   * Negator operator, another PgOperator, nullable.
   */
  @Nullable PgOperator getNegateOperator();

  @Nullable BasicReferenceInfo<? extends PgOperator> getNegateOperatorRefInfo();

  /**
   * Owner role, nullable, with its reference info next.
   */
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  /**
   * Restriction routine, nullable, with its reference info next.
   */
  @Nullable PgRoutine getRestrictRoutine();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getRestrictRoutineRefInfo();

  /**
   * Covariant override: an operator sits in a schema, possibly null.
   */
  @Override
  @Nullable PgSchema getParent();

  /**
   * Same object as getParent.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }
}
