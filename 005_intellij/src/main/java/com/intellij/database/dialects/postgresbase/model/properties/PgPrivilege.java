package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * A privilege PostgreSQL grants on an object (its GRANT key word).
 */
public enum PgPrivilege {
  SELECT,
  INSERT,
  UPDATE,
  DELETE,
  TRUNCATE,
  REFERENCES,
  TRIGGER,
  CREATE,
  CONNECT,
  TEMPORARY,
  EXECUTE,
  USAGE;

  /** Whether a grant's permission names this privilege, in any case. */
  public boolean match(String permission) {
    return name().equalsIgnoreCase(permission);
  }
}
