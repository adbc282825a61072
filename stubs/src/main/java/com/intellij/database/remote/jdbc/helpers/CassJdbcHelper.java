// Stand-in for the Cassandra driver side's JdbcHelper: no Cassandra driver is served here, so it knows no type codec.
package com.intellij.database.remote.jdbc.helpers;

public final class CassJdbcHelper extends JdbcHelper {
  /** Whether the driver has a codec that reads the named type from text. */
  public static boolean hasCodec(String typeName) {
    return false;
  }
}
