package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The MySQL model's Partition as its implementation and callers use it.
 */
public interface MysqlPartition extends MysqlBasePartition {
  @NotNull ModPositioningNamingFamily<? extends MysqlSubpartition> getSubpartitions();
}
