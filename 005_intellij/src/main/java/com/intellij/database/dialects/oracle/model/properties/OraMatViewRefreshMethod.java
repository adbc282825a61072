package com.intellij.database.dialects.oracle.model.properties;

/**
 * How an Oracle materialized view is refreshed; the files name only REFRESH_NEVER.
 */
public enum OraMatViewRefreshMethod {
  REFRESH_NEVER
}
