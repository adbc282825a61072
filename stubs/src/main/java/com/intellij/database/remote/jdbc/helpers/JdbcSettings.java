// Stand-in for the database connection layer's JdbcSettings: the connection settings a data source hands to the driver side.
package com.intellij.database.remote.jdbc.helpers;

import java.io.Serializable;
import java.util.Map;

public final class JdbcSettings {
  private JdbcSettings() { }

  /** How far an SSL connection checks the server's certificate. */
  public enum SslMode { REQUIRE, VERIFY_CA, VERIFY_FULL }

  /** A setting handed to the driver side under its name, among a connection's extra properties. */
  public static final class Setting<T extends Serializable> {
    public final String name;

    private Setting(String name) {
      this.name = name;
    }

    public void put(Map<String, ? super T> properties, T value) {
      properties.put(name, value);
    }
  }

  /** SQL Server's sign-in as the operating system's user. */
  public static final Setting<Boolean> INTEGRATED_SECURITY = new Setting<>("integratedSecurity");
}
