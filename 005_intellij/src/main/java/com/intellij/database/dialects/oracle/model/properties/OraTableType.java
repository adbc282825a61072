package com.intellij.database.dialects.oracle.model.properties;

/**
 * What an Oracle table holds: a plain table, a materialized view's, or a materialized view log's.
 */
public enum OraTableType {
  BASIC,
  MAT_VIEW,
  MAT_LOG,
  MAT_LOG_TEMP
}
