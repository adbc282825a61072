/*
 * Extends the PostgreSQL aggregate model with its aggregate kind, a count of direct arguments and
 * a sort operator reference. Each is declared once as a meta id and read and written through the
 * matching accessors.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgOperator;
import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's Aggregate as its implementation and callers use it.
 */
public interface PgGPlumBaseAggregate extends PgBaseAggregate {
  /**
   * Each id joins a property name with the converter for its values and a title key; the kind uses
   * its own converter from PgGPlumBasePropertyConverter.
   */
  BasicMetaPropertyId<PgAggregateKind> AGGREGATE_KIND = BasicMetaPropertyId.create("AggregateKind", PgGPlumBasePropertyConverter.T_PG_AGGREGATE_KIND, "property.AggregateKind.title");
  BasicMetaPropertyId<Integer> DIRECT_ARGS = BasicMetaPropertyId.create("DirectArgs", PropertyConverter.T_INT, "property.DirectArgs.title");
  /**
   * The sort operator is held as a reference id to a PgOperator rather than as a property id.
   */
  BasicMetaReferenceId<PgOperator> SORT_OPERATOR_REF = BasicMetaReferenceId.create("SortOperator", PgOperator.class, "property.SortOperator.title");
  PgAggregateKind getAggregateKind();

  void setAggregateKind(PgAggregateKind aggregateKind);

  /**
   * Returned as an int, so unlike the kind it has no null value.
   */
  int getDirectArgs();

  void setDirectArgs(int directArgs);

  BasicReference getSortOperatorRef();

  void setSortOperatorRef(BasicReference sortOperatorRef);

  /**
   * Read by the aggregate create producer to write its sortop option; null leaves that option out.
   */
  @Nullable PgOperator getSortOperator();
}
