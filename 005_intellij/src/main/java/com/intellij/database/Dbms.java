package com.intellij.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A database product, one interned value per name; values are registered through {@link #create}.
 */
public final class Dbms {
  private static final Map<String, Dbms> ourRegistry = new ConcurrentHashMap<>();

  public static final Dbms UNKNOWN = create("UNKNOWN");
  public static final Dbms SQLITE = create("SQLITE");
  public static final Dbms ORACLE = create("ORACLE");
  public static final Dbms MYSQL = create("MYSQL");
  public static final Dbms MYSQL_AURORA = create("MYSQL_AURORA");
  public static final Dbms MARIA = create("MARIA");
  public static final Dbms MEMSQL = create("MEMSQL");
  public static final Dbms POSTGRES = create("POSTGRES");
  public static final Dbms MSSQL = create("MSSQL");
  public static final Dbms MSSQL_LOCALDB = create("MSSQL_LOCALDB");
  public static final Dbms AZURE = create("AZURE");
  public static final Dbms SYBASE = create("SYBASE");
  public static final Dbms DB2_LUW = create("DB2_LUW");
  public static final Dbms DB2_IS = create("DB2_IS");
  public static final Dbms DB2_ZOS = create("DB2_ZOS");
  public static final Dbms DB2 = create("DB2");
  public static final Dbms HSQL = create("HSQL");
  public static final Dbms H2 = create("H2");
  public static final Dbms DERBY = create("DERBY");
  public static final Dbms VERTICA = create("VERTICA");
  public static final Dbms GREENPLUM = create("GREENPLUM");
  public static final Dbms COCKROACH = create("COCKROACH");
  public static final Dbms SNOWFLAKE = create("SNOWFLAKE");
  public static final Dbms HIVE = create("HIVE");
  public static final Dbms CASSANDRA = create("CASSANDRA");

  public static final HSet MYSQL_LIKE = HSet.create("MYSQL_LIKE", MYSQL, MYSQL_AURORA, MARIA, MEMSQL);
  public static final HSet MSSQL_LIKE = HSet.create("MSSQL_LIKE", MSSQL, MSSQL_LOCALDB, AZURE);
  public static final HSet POSTGRES_LIKE = HSet.create("POSTGRES_LIKE", POSTGRES, GREENPLUM, COCKROACH);
  public static final HSet DB2_LIKE = HSet.create("DB2_LIKE", DB2, DB2_LUW, DB2_IS, DB2_ZOS);

  private final String myName;

  private Dbms(@NotNull String name) {
    myName = name;
  }

  public static @NotNull Dbms create(@NotNull String name) {
    return ourRegistry.computeIfAbsent(name.toUpperCase(Locale.ROOT), Dbms::new);
  }

  /** The registered value of this name (case-insensitive), UNKNOWN for null or an unregistered name. */
  public static @NotNull Dbms byName(@Nullable String name) {
    Dbms dbms = name == null ? null : ourRegistry.get(name.toUpperCase(Locale.ROOT));
    return dbms == null ? UNKNOWN : dbms;
  }

  /** The set holding these products. */
  public static @NotNull HSet asSet(@NotNull Dbms @NotNull ... dbms) {
    return HSet.of(dbms);
  }

  /** The products of the set. */
  public static @NotNull Iterable<Dbms> allValues(@NotNull HSet set) {
    return set.values();
  }

  /** Whether this product is in the set. */
  public boolean in(@NotNull HSet set) {
    return set.contains(this);
  }

  /** The set of this product alone. */
  public @NotNull HSet getHSet() {
    return HSet.of(this);
  }

  public @NotNull String getName() {
    return myName;
  }

  public boolean isOracle() {
    return this == ORACLE;
  }

  public boolean isPostgres() {
    return this == POSTGRES;
  }

  public boolean isSybase() {
    return this == SYBASE;
  }

  public boolean isHsqldb() {
    return this == HSQL;
  }

  public boolean isH2() {
    return this == H2;
  }

  public boolean isDb2() {
    return in(DB2_LIKE);
  }

  public boolean isMicrosoft() {
    return in(MSSQL_LIKE);
  }

  public boolean isCassandra() {
    return this == CASSANDRA;
  }

  public boolean isVertica() {
    return this == VERTICA;
  }

  @Override
  public String toString() {
    return myName;
  }
}
