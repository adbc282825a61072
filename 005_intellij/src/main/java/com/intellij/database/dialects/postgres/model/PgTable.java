/*
 * Models a PostgreSQL table on top of the Greenplum-shared table type, adding a stored partition
 * expression keyed by PARTITION_EXPRESSION and a partition flag.
 */
package com.intellij.database.dialects.postgres.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL model's Table as its implementation and callers use it.
 */
public interface PgTable extends PgGPlumBaseTable {
  BasicMetaPropertyId<String> PARTITION_EXPRESSION = BasicMetaPropertyId.create("PartitionExpression", PropertyConverter.T_STRING, "property.PartitionExpression.title");
  String getPartitionExpression();

  void setPartitionExpression(String partitionExpression);

  /**
   * Only a getter is declared, so this flag is read from the implementation and cannot be set
   * through this interface.
   */
  boolean isPartition();

  @Nullable PgSchema getSchema();
}
