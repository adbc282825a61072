package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * A time zone a PostgreSQL server knows, kept under its name: whether it is in daylight-saving time.
 */
public final class PgTimeZone {
  public final boolean isDst;

  public PgTimeZone(boolean isDst) {
    this.isDst = isDst;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PgTimeZone && ((PgTimeZone)o).isDst == isDst;
  }

  @Override
  public int hashCode() {
    return Boolean.hashCode(isDst);
  }

  @Override
  public String toString() {
    return String.valueOf(isDst);
  }
}
