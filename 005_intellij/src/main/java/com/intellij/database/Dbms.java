package com.intellij.database;

import com.intellij.database.model.RawConnectionConfig;
import com.intellij.ui.IconManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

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
  public static final Dbms REDSHIFT = create("REDSHIFT");
  public static final Dbms EXASOL = create("EXASOL");
  public static final Dbms CLICKHOUSE = create("CLICKHOUSE");
  public static final Dbms BIGQUERY = create("BIGQUERY");
  public static final Dbms MONGO = create("MONGO");
  public static final Dbms COUCHBASE_QUERY = create("COUCHBASE_QUERY");
  public static final Dbms PRESTO = create("PRESTO");
  public static final Dbms TRINO = create("TRINO");
  public static final Dbms REDIS = create("REDIS");

  /**
   * The words that name a product in a product name, a version text, a JDBC URL or a driver class; the first that
   * matches wins, so a product built on another comes before it.
   */
  private static final List<Map.Entry<Pattern, Dbms>> ourNameWords = List.of(
    word("greenplum", GREENPLUM), word("redshift", REDSHIFT), word("cockroach", COCKROACH), word("postgres", POSTGRES),
    word("mariadb", MARIA), word("memsql", MEMSQL), word("mysql", MYSQL), word("sqlite", SQLITE), word("oracle", ORACLE),
    word("sqlserver|sql server|jtds", MSSQL), word("sybase|adaptive server", SYBASE), word("db2", DB2),
    word("hsql", HSQL), word("(?<![a-z0-9])h2(?![a-z0-9])", H2), word("derby", DERBY), word("vertica", VERTICA),
    word("snowflake", SNOWFLAKE), word("hive", HIVE), word("cassandra", CASSANDRA), word("redis", REDIS));

  private static Map.Entry<Pattern, Dbms> word(String regex, Dbms dbms) {
    return Map.entry(Pattern.compile(regex), dbms);
  }

  public static final HSet MYSQL_LIKE = HSet.create("MYSQL_LIKE", MYSQL, MYSQL_AURORA, MARIA, MEMSQL);
  public static final HSet MSSQL_LIKE = HSet.create("MSSQL_LIKE", MSSQL, MSSQL_LOCALDB, AZURE);
  public static final HSet POSTGRES_LIKE = HSet.create("POSTGRES_LIKE", POSTGRES, GREENPLUM, COCKROACH);
  public static final HSet DB2_LIKE = HSet.create("DB2_LIKE", DB2, DB2_LUW, DB2_IS, DB2_ZOS);
  public static final HSet AZURE_LIKE = HSet.create("AZURE_LIKE", AZURE);
  public static final HSet PRESTO_LIKE = HSet.create("PRESTO_LIKE", PRESTO, TRINO);
  public static final HSet DOCUMENT_ORIENTED = HSet.create("DOCUMENT_ORIENTED", MONGO, CASSANDRA, COUCHBASE_QUERY);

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

  /** The product a product name, version text, JDBC URL or driver class names; UNKNOWN when it names none. */
  public static @NotNull Dbms fromString(@Nullable String text) {
    if (text == null) return UNKNOWN;
    String lower = text.toLowerCase(Locale.ROOT);
    for (Map.Entry<Pattern, Dbms> e : ourNameWords) {
      if (e.getKey().matcher(lower).find()) return e.getValue();
    }
    return UNKNOWN;
  }

  /** The product of a connection: from its JDBC URL, else from its driver class. */
  public static @NotNull Dbms forConnection(@NotNull RawConnectionConfig config) {
    Dbms dbms = fromString(config.getUrl());
    return dbms != UNKNOWN ? dbms : fromString(config.getDriverClass());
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

  /** The product's name as shown to the user: the registered name in title case ("SQLITE" gives "Sqlite"). */
  public @NotNull String getDisplayName() {
    return myName.charAt(0) + myName.substring(1).toLowerCase(Locale.ROOT).replace('_', ' ');
  }

  public boolean is(@NotNull Dbms dbms) {
    return this == dbms;
  }

  /** The product's icon, a placeholder loaded by the product's name. */
  public @NotNull Icon getIcon() {
    return IconManager.getInstance().getIcon("icons/database/dbms/" + myName.toLowerCase(Locale.ROOT) + ".svg", Dbms.class);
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

  public boolean isMysql() {
    return in(MYSQL_LIKE);
  }

  public boolean isSqlite() {
    return this == SQLITE;
  }

  /** Whether the product speaks Transact-SQL: SQL Server's family and Sybase. */
  public boolean isTransactSql() {
    return isMicrosoft() || isSybase();
  }

  public boolean isMongo() {
    return this == MONGO;
  }

  public boolean isSnowflake() {
    return this == SNOWFLAKE;
  }

  public boolean isClickHouse() {
    return this == CLICKHOUSE;
  }

  public boolean isHive() {
    return this == HIVE;
  }

  public boolean isRedshift() {
    return this == REDSHIFT;
  }

  public boolean isBigQuery() {
    return this == BIGQUERY;
  }

  public boolean isDerby() {
    return this == DERBY;
  }

  public boolean isGreenplum() {
    return this == GREENPLUM;
  }

  public boolean isExasol() {
    return this == EXASOL;
  }

  @Override
  public String toString() {
    return myName;
  }
}
