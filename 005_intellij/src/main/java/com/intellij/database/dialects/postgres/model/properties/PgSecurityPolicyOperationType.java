package com.intellij.database.dialects.postgres.model.properties;

/**
 * The command a PostgreSQL row security policy applies to; the files name only ALL.
 */
public enum PgSecurityPolicyOperationType {
  ALL
}
