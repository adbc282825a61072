/*
 * Describes a schema in the PostgreSQL model. It owns one child family per object kind, such as
 * aggregates, collations, routines, operators, types, sequences and views. Ordinary tables,
 * foreign tables and materialized views are kept in separate families. It also holds grants and
 * references an owner role.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSchema;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Schema as its implementation and callers use it.
 */
public interface PgSchema extends PgGPlumBaseSchema, BasicModIdentifiedElement, BasicModMultiLevelSchema, BasicModNamedElement, PgBaseCatalogObject, PgBaseGrantsHolder, PgBaseObjectWithOwner {
  /**
   * Aggregates of the schema, never null as a family.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgAggregate> getAggregates();

  @NotNull ModNamingIdentifyingFamily<? extends PgCollation> getCollations();

  /**
   * Foreign tables have their own family and are not listed by getTables.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgForeignTable> getForeignTables();

  /**
   * Materialized views are kept apart from plain views in getViews.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgMatView> getMatViews();

  /**
   * Defined types of the schema.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgDefType> getDefTypes();

  /**
   * Operators, operator classes and operator families are three separate families.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgOperator> getOperators();

  @NotNull ModNamingIdentifyingFamily<? extends PgOperatorClass> getOperatorClasses();

  @NotNull ModNamingIdentifyingFamily<? extends PgOperatorFamily> getOperatorFamilies();

  /**
   * Routines of the schema.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgRoutine> getRoutines();

  /**
   * Sequences of the schema.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgSequence> getSequences();

  /**
   * Only local tables; a full list of table-like objects also needs the foreign table and
   * materialized view families.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgLocalTable> getTables();

  @NotNull ModNamingIdentifyingFamily<? extends PgView> getViews();

  /**
   * Owner role, nullable; getOwnerRefInfo describes the stored link.
   */
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();
}
