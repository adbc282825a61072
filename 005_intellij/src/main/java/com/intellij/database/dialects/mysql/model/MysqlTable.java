/*
 * Narrows the shared table to MySQL's partitions and triggers and adds a collation reference.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Table as its implementation and callers use it.
 */
public interface MysqlTable extends MysqlBaseTable {
  /**
   * A separate constant from the schema's and the column's ids of the same name.
   */
  BasicMetaReferenceId<MysqlCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MysqlCollation.class, "property.Collation.title");

  /**
   * Partitions keep their order as well as their names, and triggers only their names.
   */
  @NotNull ModPositioningNamingFamily<? extends MysqlPartition> getPartitions();

  @NotNull ModNamingFamily<? extends MysqlTrigger> getTriggers();

  @Nullable MysqlCollation getCollation();

  @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo();

  @Override
  @Nullable MysqlSchema getParent();

  /**
   * Only the parent, so null when the table has no parent.
   */
  default @Nullable MysqlSchema getSchema() { return getParent(); }
}
