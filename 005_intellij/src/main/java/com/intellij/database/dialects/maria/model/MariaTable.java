/*
 * A MariaDB table in a schema: partitions sit in a positioned family where order counts, periods
 * and triggers in named families, and its collation is held as a reference. The schema getter
 * returns the typed parent.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Table as its implementation and callers use it.
 */
public interface MariaTable extends MysqlBaseTable {
  /**
   * Collation reference id for tables; it has the same name and title as the schema's but is
   * declared here so it is typed on this interface.
   */
  BasicMetaReferenceId<MariaCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MariaCollation.class, "property.Collation.title");

  /**
   * Positioning family: partitions keep their order, unlike periods and triggers.
   */
  @NotNull ModPositioningNamingFamily<? extends MariaPartition> getPartitions();

  @NotNull ModNamingFamily<? extends MariaPeriod> getPeriods();

  @NotNull ModNamingFamily<? extends MariaTrigger> getTriggers();

  @Nullable MariaCollation getCollation();

  @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo();

  @Override
  @Nullable MariaSchema getParent();

  /**
   * Alias of getParent; null when the table has no parent schema.
   */
  default @Nullable MariaSchema getSchema() { return getParent(); }
}
