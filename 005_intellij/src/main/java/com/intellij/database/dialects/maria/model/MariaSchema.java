/*
 * A MariaDB schema holds routines, events, tables and views, each in a family looked up by name,
 * and points at a collation of the server, which it exposes both resolved and as reference info.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Schema as its implementation and callers use it.
 */
public interface MariaSchema extends MysqlBaseSchema {
  /**
   * Reference id for the schema's collation; tables and columns declare their own with the same
   * name and title.
   */
  BasicMetaReferenceId<MariaCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MariaCollation.class, "property.Collation.title");

  @NotNull ModNamingFamily<? extends MariaRoutine> getRoutines();

  @NotNull ModNamingFamily<? extends MariaEvent> getEvents();

  @NotNull ModNamingFamily<? extends MariaTable> getTables();

  @NotNull ModNamingFamily<? extends MariaView> getViews();

  /**
   * Resolved collation; may be null.
   */
  @Nullable MariaCollation getCollation();

  /**
   * The reference behind getCollation, as BasicReferenceInfo rather than the resolved element.
   */
  @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo();
}
