package com.intellij.database.dataSource;

/**
 * Who switches a data source's current schema: the IDE for each console and query (automatic), or the user alone.
 */
public enum SchemaControl {
  AUTOMATIC,
  MANUAL
}
