/*
 * Describes a database driver configuration: its identity and display name, driver class and SQL
 * dialect, typed options, JDBC URL parsers, artifact references, classpath and native libraries,
 * and DBMS/version constraints. Options are read and written through Option keys, each of which
 * registers itself by name in a shared static map, so options can be listed, looked up by name and
 * parsed from text with fromString. Bounds holds connection scope settings compared by value, and
 * Constraint pairs an optional DBMS with a half-open version range that DatabaseDriverUtils checks
 * data sources against.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.SmartList;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DataGrip JDBC driver.
 */
public interface DatabaseDriver extends Iconable, DatabaseConnectivityConfiguration, UserDataHolder {

  /**
   * Creating these constants runs the Option constructor, which registers each one in Option's
   * static map; they exist only once DatabaseDriver's fields are initialized, so
   * Option.enumerate() lists them only after that has happened.
   */
  Option<Boolean> OPTION_AUTO_COMMIT = new Option<>("auto-commit", true);
  Option<Boolean> OPTION_AUTO_SYNC = new Option<>("auto-sync", true);
  Option<Boolean> OPTION_FORMAT_SOURCES_ON_SYNC = new Option<>("format-sources-on-sync", true);
  Option<Boolean> OPTION_SEND_APP_INFO = new Option<>("send-app-info", true);
  Option<SchemaControl> OPTION_SCHEMA_CONTROL = new Option<>("schema-control", SchemaControl.AUTOMATIC);
  Option<DBIntrospectionOptions.SourceLoading> OPTION_SOURCE_LOADING = new Option<>("source-loading", DBIntrospectionOptions.SourceLoading.USER_SOURCES);

  @NotNull
  String getId();

  /**
   * "Oracle", "PostgreSQL" and so on.
   */
  @NlsSafe
  @NotNull
  String getName();

  @NlsSafe
  @Nullable
  String getComment();

  @Nullable
  String getDriverClass();

  String getSqlDialect();

  /**
   * Forced DB for prediction.
   */
  @Nullable
  Dbms getForcedDbms();

  boolean isPredefined();

  @Nullable
  Bounds getConnectionBounds();

  <T> T getOption(@NotNull Option<T> option);
  <T> void setOption(@NotNull Option<T> option, T value);

  /**
   * JVM arguments for the external loader JVM.
   */
  @Nullable String getVmOptions();

  @NotNull
  EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations();

  boolean matchesUrl(@NotNull String url);

  @NotNull
  List<StatelessJdbcUrlParser> getJDBCUrlParsers();

  /**
   * A sample URL.
   */
  @NotNull
  String getSampleUrl();

  Map<String, String> getDriverProperties();

  /**
   * Environment variables for the external loader JVM.
   */
  Map<String, String> getVmEnv();

  @NotNull
  List<ArtifactRef> getArtifacts();

  /**
   * Locations of native libraries used to communicate with the database.
   */
  List<SimpleClasspathElement> getNativeLibraryPaths();

  List<SimpleClasspathElement> getClasspathElements();

  List<SimpleClasspathElement> getAdditionalClasspathElements();

  boolean hasDriverFiles();

  LocalDataSource createDataSource(@Nullable String url);

  void setAdditionalClasspathElements(List<SimpleClasspathElement> elements);

  @NotNull
  DatabaseDriver copy(@Nullable String id, boolean copyArtifacts);

  /**
   * A driver sits at the top of the configuration chain, so by default it has no parent to inherit
   * settings from.
   */
  @Override
  default @Nullable DatabaseConnectivityConfiguration getParentConfiguration() {
    return null;
  }

  @NotNull Set<Constraint> getConstraints();

  /**
   * @see com.intellij.database.dataSource.artifacts.DatabaseArtifactList
   */
  interface ArtifactRef {

    @NotNull String getId();

    /**
     * null for local files
     */
    @Nullable Version getArtifactVersion();

    String getChannel();
  }

  /**
   * Connection bounds returned by getConnectionBounds: a read-only flag, the object kind the
   * connection is bound to, ordered name/flag rewrite pairs and an optional default value, with
   * database as the default kind.
   */
  class Bounds {
    public boolean inReadOnlyMode = false;
    @NotNull
    public ObjectKind boundTo = ObjectKind.DATABASE;
    @NotNull
    public List<Pair<String, Boolean>> rewriteParameters = new SmartList<>();

    @Nullable
    public String defaultValue = null;

    /**
     * Value equality over all four fields, with rewriteParameters compared element by element, so
     * two Bounds built with the same settings are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Bounds bounds = (Bounds)o;
      return inReadOnlyMode == bounds.inReadOnlyMode &&
             boundTo.equals(bounds.boundTo) &&
             rewriteParameters.equals(bounds.rewriteParameters) &&
             Objects.equals(defaultValue, bounds.defaultValue);
    }

    @Override
    public int hashCode() {
      return Objects.hash(inReadOnlyMode, boundTo, rewriteParameters, defaultValue);
    }

    /**
     * Compact summary, e.g. a read-only bound with default "x" and two rewrite pairs prints "[RO]
     * kind=<kind> default=x +2 rewrite parameters"; the default and count parts are left out when
     * absent or empty.
     */
    @Override
    public String toString() {
      StringBuilder b = new StringBuilder();
      if (inReadOnlyMode) {
        b.append("[RO] ");
      }
      b.append("kind=").append(boundTo);
      if (defaultValue != null) {
        b.append(" default=").append(defaultValue);
      }
      if (!rewriteParameters.isEmpty()) {
        b.append(" +").append(rewriteParameters.size()).append(" rewrite parameters");
      }
      return b.toString();
    }
  }

  /**
   * A named, typed option key whose default value also fixes how text is parsed for it.
   */
  class Option<T> {
    /**
     * Shared by all options and keyed by name in creation order; a second option created with an
     * existing name replaces the earlier entry, so byName then returns the newer one.
     */
    private final static Map<String, Option<?>> ourInstances = new LinkedHashMap<>();

    private final String myName;
    private final T myDef;

    public static @Nullable Option byName(String name) {
      return ourInstances.get(name);
    }

    public static @NotNull Collection<? extends Option<?>> enumerate() {
      return ourInstances.values();
    }

    /**
     * Registers the instance before any caller can use it, which is what lets byName and enumerate
     * find options declared anywhere.
     */
    public Option(String name, T def) {
      myName = name;
      myDef = def;
      ourInstances.put(name, this);
    }

    public String getName() {
      return myName;
    }

    public T getDefault() {
      return myDef;
    }

    /**
     * A null driver yields the default, so callers need no null check before reading an option.
     */
    public T get(@Nullable DatabaseDriver driver) {
      return driver != null ? driver.getOption(this) : myDef;
    }

    /**
     * Parsing is chosen by the runtime type of the default: null text gives the default, String
     * passes through, Boolean uses Boolean.valueOf, so OPTION_AUTO_COMMIT.fromString("yes") is
     * false, and an enum name is looked up on the default's class, throwing
     * IllegalArgumentException for an unknown name; any other default type, including a null
     * default, ends in AssertionError.
     */
    @SuppressWarnings("unchecked")
    public T fromString(String value) {
      if (value == null) return myDef;
      if (myDef instanceof String) return (T)value;
      if (myDef instanceof Boolean) return (T)Boolean.valueOf(value);
      if (myDef instanceof Enum) return (T)Enum.valueOf(((Enum)myDef).getClass(), value);
      throw new AssertionError(this + "!=" + value);
    }

    @Override
    public String toString() {
      return myName + "(" + myDef + ")";
    }
  }

  Key<Boolean> CAN_LOAD_TABLES = new Key<>("CAN_LOAD_TABLES");

  /**
   * Restricts a driver to a DBMS and a version range; a null dbms matches every DBMS and null
   * bounds leave that side open.
   */
  class Constraint {

    @Nullable
    public final Dbms dbms;

    @Nullable
    public final Version from;

    @Nullable
    public final Version to;

    public Constraint(@Nullable Dbms dbms, @Nullable Version from, @Nullable Version to) {
      this.dbms = dbms;
      this.from = from;
      this.to = to;
    }

    /**
     * Checks the DBMS first, comparing a non-null dbms by reference; a null version then passes on
     * the DBMS alone, which is how getConstraint picks a constraint. Otherwise from is inclusive
     * and to exclusive: with from 10 and to 12, version 11 matches, while 9 and 12 do not.
     */
    public boolean matches(@NotNull Dbms dbms, @Nullable Version version) {
      if (this.dbms != null && dbms != this.dbms) return false;
      if (version == null) return true;
      if (from != null && version.less(from)) return false;
      if (to != null && version.isOrGreater(to)) return false;
      return true;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Constraint that = (Constraint)o;
      return Objects.equals(dbms, that.dbms) &&
             Objects.equals(from, that.from) &&
             Objects.equals(to, that.to);
    }

    @Override
    public int hashCode() {
      return Objects.hash(dbms, from, to);
    }
  }
}
