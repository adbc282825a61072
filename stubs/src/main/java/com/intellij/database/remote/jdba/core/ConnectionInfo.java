// Stand-in for the JDBA library's ConnectionInfo: what a connection told of its server, database, user and driver.
package com.intellij.database.remote.jdba.core;

import java.util.Arrays;

public final class ConnectionInfo {
  public final String dbmsName;
  public final String databaseName;
  public final String schemaName;
  public final String userName;
  public final Version serverVersion;
  public final Version driverVersion;

  public ConnectionInfo(String dbmsName, String databaseName, String schemaName, String userName,
                        Version serverVersion, Version driverVersion) {
    this.dbmsName = dbmsName;
    this.databaseName = databaseName;
    this.schemaName = schemaName;
    this.userName = userName;
    this.serverVersion = serverVersion;
    this.driverVersion = driverVersion;
  }

  /** A version as its numbers, read from the digit groups of its text ("3.51.3.0" gives 3, 51, 3, 0). */
  public static final class Version {
    private final int[] myNumbers;

    public Version(int... numbers) { myNumbers = numbers.clone(); }

    public static Version parse(String text) {
      if (text == null) return new Version();
      return new Version(Arrays.stream(text.split("\\D+")).filter(s -> !s.isEmpty()).limit(4)
                           .mapToInt(s -> (int)Math.min(Integer.MAX_VALUE, Long.parseLong(s.length() > 9 ? s.substring(0, 9) : s))).toArray());
    }

    public int[] toArray() { return myNumbers.clone(); }

    @Override public String toString() { return Arrays.toString(myNumbers); }
  }
}
