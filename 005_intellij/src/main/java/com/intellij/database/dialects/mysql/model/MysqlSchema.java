/*
 * Narrows the shared schema to MySQL's routines, events, tables and views, each kept by name, and
 * adds the schema's collation reference.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Schema as its implementation and callers use it.
 */
public interface MysqlSchema extends MysqlBaseSchema {
  /**
   * The collation reference's id, with its property name and title key.
   */
  BasicMetaReferenceId<MysqlCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MysqlCollation.class, "property.Collation.title");

  @NotNull ModNamingFamily<? extends MysqlRoutine> getRoutines();

  @NotNull ModNamingFamily<? extends MysqlEvent> getEvents();

  @NotNull ModNamingFamily<? extends MysqlTable> getTables();

  @NotNull ModNamingFamily<? extends MysqlView> getViews();

  /**
   * The collation the reference resolves to, which may be null.
   */
  @Nullable MysqlCollation getCollation();

  /**
   * The reference data behind getCollation, which may be null.
   */
  @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo();
}
