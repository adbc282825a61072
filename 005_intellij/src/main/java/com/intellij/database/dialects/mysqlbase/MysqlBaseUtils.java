/*
 * Maps a MySQL-compatible product's version to the MySQL version whose behaviour it matches. Any
 * other product keeps its own version.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlBaseUtils {
  @Contract("_,!null->!null")
  public static Version getMysqlMatchingVersion(@NotNull Dbms dbms, @Nullable Version version) {
    if (dbms == Dbms.MYSQL_AURORA) {
      // Aurora versions are translated by major number.
      return getMysqlVersionForAurora(version);
    }
    if (dbms == MysqlBaseDbms.TIDB) {
      // TiDB is always treated as MySQL 5.6, whatever version is passed, null included.
      return Version.of(5, 6);
    }
    return version;
  }

  @SuppressWarnings("SpellCheckingInspection")
  @Nullable
  public static Version getMysqlVersionForAurora(@Nullable Version version) {
    if (version == null) return null;
    // Aurora 3.x gives 8.0.23, 2.x gives 5.7 and anything lower gives 5.6; null stays null.
    if (version.isOrGreater(3)) return Version.of(8, 0, 23);
    if (version.isOrGreater(2)) return Version.of(5, 7);
    return Version.of(5, 6);
  }
}
