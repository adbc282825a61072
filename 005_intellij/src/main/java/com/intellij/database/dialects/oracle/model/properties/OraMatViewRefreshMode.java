package com.intellij.database.dialects.oracle.model.properties;

/**
 * When an Oracle materialized view is refreshed; the files name only REFRESH_NEVER.
 */
public enum OraMatViewRefreshMode {
  REFRESH_NEVER
}
