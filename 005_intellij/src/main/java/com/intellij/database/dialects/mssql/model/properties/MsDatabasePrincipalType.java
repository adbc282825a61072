package com.intellij.database.dialects.mssql.model.properties;

/**
 * The kind of a SQL Server database principal, as the files name them: users of each origin and the database and application roles.
 */
public enum MsDatabasePrincipalType {
  SQL_USER,
  WINDOWS_USER,
  WINDOWS_GROUP,
  EXTERNAL_USER,
  EXTERNAL_GROUPS,
  CERTIFICATE_MAPPED_USER,
  ASYMMETRIC_KEY_MAPPED_USER,
  DATABASE_ROLE,
  APPLICATION_ROLE
}
