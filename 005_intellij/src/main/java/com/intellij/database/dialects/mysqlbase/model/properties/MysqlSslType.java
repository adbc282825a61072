package com.intellij.database.dialects.mysqlbase.model.properties;

/**
 * The SSL requirement of a MySQL user; the files name only NONE, the default.
 */
public enum MysqlSslType {
  NONE
}
