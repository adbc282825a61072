/*
 * Describes a function or procedure in the PostgreSQL model. It declares meta identifiers for
 * concurrency kind, rows, window and SQL-body flags. It stores configuration parameters and
 * references a language and an owner role. PgModelFun reads the rows value to decide whether a
 * script or description shows it. The parent is a schema, returned unchanged by getSchema.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Routine as its implementation and callers use it.
 */
public interface PgRoutine extends PgGPlumBaseRoutine, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * Meta identifier of ConcurrencyKind, using the PostgreSQL-specific converter.
   */
  BasicMetaPropertyId<PgRoutineConcurrencyKind> CONCURRENCY_KIND = BasicMetaPropertyId.create("ConcurrencyKind", PgPropertyConverter.T_PG_ROUTINE_CONCURRENCY_KIND, "property.ConcurrencyKind.title");
  /**
   * Meta identifier of Rows, stored as a float.
   */
  BasicMetaPropertyId<Float> ROWS = BasicMetaPropertyId.create("Rows", PropertyConverter.T_FLOAT, "property.Rows.title");
  /**
   * Meta identifiers of the boolean Window and WithSqlBody flags.
   */
  BasicMetaPropertyId<Boolean> WINDOW = BasicMetaPropertyId.create("Window", PropertyConverter.T_BOOLEAN, "property.Window.title");
  BasicMetaPropertyId<Boolean> WITH_SQL_BODY = BasicMetaPropertyId.create("WithSqlBody", PropertyConverter.T_BOOLEAN, "property.WithSqlBody.title");
  /**
   * Never null, unlike the reference getters below.
   */
  @NotNull PgRoutineConcurrencyKind getConcurrencyKind();

  void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind);

  /**
   * Result-row estimate. PgModelFun.isRowsDefined treats 0 and 1000 as not given, so rows 1000 is
   * false there and rows 5 is true.
   */
  float getRows();

  void setRows(float rows);

  boolean isWindow();

  void setWindow(boolean window);

  boolean isWithSqlBody();

  void setWithSqlBody(boolean withSqlBody);

  /**
   * Replaces the configuration parameter list as a whole.
   */
  void setConfigurationParameters(String... configurationParameters);

  /**
   * Language, nullable; its RefInfo describes the stored link.
   */
  @Nullable PgLanguage getLanguage();

  @Nullable BasicReferenceInfo<? extends PgLanguage> getLanguageRefInfo();

  /**
   * Owner role, nullable, with its reference info next.
   */
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  /**
   * Covariant override: a routine sits in a schema, possibly null.
   */
  @Override
  @Nullable PgSchema getParent();

  default @Nullable PgSchema getSchema() { return getParent(); }
}
