package com.intellij.database.dialects.mssql.model.properties;

/**
 * The kind of a SQL Server server principal, as the files name them: logins of each origin and the server role.
 */
public enum MsServerPrincipalType {
  SQL_LOGIN,
  WINDOWS_LOGIN,
  WINDOWS_GROUP,
  CERTIFICATE_MAPPED_LOGIN,
  ASYMMETRIC_KEY_MAPPED_LOGIN,
  SERVER_ROLE
}
