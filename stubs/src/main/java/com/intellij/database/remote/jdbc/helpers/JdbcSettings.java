// Stand-in for the database connection layer's JdbcSettings: the connection settings a data source hands to the driver side.
package com.intellij.database.remote.jdbc.helpers;

public final class JdbcSettings {
  private JdbcSettings() { }

  /** How far an SSL connection checks the server's certificate. */
  public enum SslMode { REQUIRE, VERIFY_CA, VERIFY_FULL }
}
