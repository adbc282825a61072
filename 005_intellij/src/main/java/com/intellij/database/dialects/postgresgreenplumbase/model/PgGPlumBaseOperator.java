/*
 * Adds to the base operator a merges flag and getters for related elements: the commutator and
 * negator operators, and the join and restrict routines, each possibly null.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgres.model.PgRoutine;
import com.intellij.database.dialects.postgres.model.PgOperator;
import com.intellij.database.dialects.postgresbase.model.PgBaseOperator;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL and Greenplum model's Operator as its implementation and callers use it.
 */
public interface PgGPlumBaseOperator extends PgBaseOperator {
  BasicMetaPropertyId<Boolean> MERGES = BasicMetaPropertyId.create("Merges", PropertyConverter.T_BOOLEAN, "property.Merges.title");
  boolean isMerges();

  void setMerges(boolean merges);

  /**
   * These getters return elements, not BasicReference values, and no reference ids for them are
   * declared in this interface.
   */
  @Nullable PgOperator getCommuteOperator();

  @Nullable PgOperator getNegateOperator();

  @Nullable PgRoutine getJoinRoutine();

  @Nullable PgRoutine getRestrictRoutine();
}
