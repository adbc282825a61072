package com.intellij.database.dialects.mysqlbase.model.properties;

/**
 * The status of a MySQL event, as the files name it: disabled, or disabled on the replica side.
 */
public enum MysqlEventStatus {
  DISABLED,
  SLAVESIDE_DISABLED
}
