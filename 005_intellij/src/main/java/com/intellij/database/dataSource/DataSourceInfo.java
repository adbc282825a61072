/*
 * Holds what is known about a data source's database and JDBC driver: product and driver names and
 * versions, JDBC version, identifier quoting, identifier casing, the Dbms, and parsed exact
 * versions. The fields are filled from a live connection by refreshDatabaseInfo, which reads
 * remote metadata, or from XML by the deserializeDatabaseInfo overloads. serializeDatabaseInfo
 * writes them back to XML. When no Dbms is set, initDbmsFromJdbcIfNeeded infers one through
 * forDataSource, which tries product strings, the driver, the connection config and the model in
 * that order. Static helpers turn JDBC identifier-case flags into a Casing through the
 * Dbms-specific JdbcHelper.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Mutable state owned by a data source; copyFrom and copy are the only way fields move between
 * instances.
 */
public class DataSourceInfo {

  private @NotNull NameVersion   databaseVersion = NameVersion.UNKNOWN;
  private @NotNull NameVersion   driverVersion   = NameVersion.UNKNOWN;
  private @NotNull String        jdbcVersion     = DasUtil.NO_NAME;
  private @Nullable String       identifierQuoteString;
  private @Nullable String       extraNameCharacters;
  private @NotNull Casing        casing          = DasUtil.CASING_MIXED;
  /**
   * Null means the Dbms has not been determined yet; getDbms reports that as UNKNOWN, while
   * initDbmsFromJdbcIfNeeded tests for null to decide whether to infer it.
   */
  private @Nullable Dbms         dbms;
  private @NotNull Version       exactVersion    = Version.ZERO;
  /**
   * Unlike exactVersion this may be null, meaning no driver version was read or stored;
   * serialization skips both null and Version.ZERO.
   */
  private Version exactDriverVersion;
  private boolean jdbcCatalogIsSchema;

  @TestOnly
  public void setDbms(@NotNull Dbms dbms) {
    this.dbms = dbms;
  }

  /**
   * Setting the exact version keeps the product name but drops the textual version, so the two
   * versions cannot disagree; an UNKNOWN databaseVersion is left as it is.
   */
  public void setDatabaseVersion(@NotNull Version number) {
    if (this.databaseVersion != NameVersion.UNKNOWN) {
      this.databaseVersion = new NameVersion(this.databaseVersion.name, null);
    }
    this.exactVersion = number;
  }

  /**
   * Assigns every field one by one, so a new field must be added here too. The NameVersion,
   * Version and Casing objects end up shared by reference with the source.
   */
  public void copyFrom(@NotNull DataSourceInfo source) {
    databaseVersion = source.databaseVersion;
    driverVersion = source.driverVersion;
    jdbcVersion = source.jdbcVersion;
    identifierQuoteString = source.identifierQuoteString;
    extraNameCharacters = source.extraNameCharacters;
    casing = source.casing;
    dbms = source.dbms;
    exactVersion = source.exactVersion;
    exactDriverVersion = source.exactDriverVersion;
    jdbcCatalogIsSchema = source.jdbcCatalogIsSchema;
  }

  public DataSourceInfo copy() {
    DataSourceInfo res = new DataSourceInfo();
    res.copyFrom(this);
    return res;
  }

  public @NotNull NameVersion getDatabaseVersion() {
    return databaseVersion;
  }

  public @NotNull NameVersion getDriverVersion() {
    return driverVersion;
  }

  public @NotNull String getJdbcVersion() {
    return jdbcVersion;
  }

  public @Nullable String getIdentifierQuoteString() {
    return identifierQuoteString;
  }

  public @Nullable String getExtraNameCharacters() {
    return extraNameCharacters;
  }

  public @NotNull Casing getCasing() {
    return casing;
  }

  /**
   * Callers never see null here, but UNKNOWN from this getter cannot tell "not yet inferred" apart
   * from "inferred as unknown".
   */
  public @NotNull Dbms getDbms() {
    return dbms == null ? Dbms.UNKNOWN : dbms;
  }

  public @NotNull Version getExactVersion() {
    return exactVersion;
  }

  public Version getExactDriverVersion() {
    return exactDriverVersion;
  }

  public boolean isJdbcCatalogIsSchema() {
    return jdbcCatalogIsSchema;
  }

  public static void refreshDatabaseInfo(@NotNull LocalDataSource dataSource, @Nullable DatabaseConnectionCore connection) {
    // Without a connection the current info is kept unchanged.
    if (connection == null) return;
    resetDatabaseInfo(dataSource.getInfo(), connection);
  }

  private static void resetDatabaseInfo(@NotNull DataSourceInfo info, @NotNull DatabaseConnectionCore connection) {
    // The metadata is fetched first because every field below depends on it; a null result is
    // handled just after the Dbms and exact versions are assigned.
    var metaData = JdbcNativeUtil.computeSafe(connection::getRemoteMetaData);

    info.dbms = connection.getDbms();
    info.exactVersion = connection.getVersion();
    info.exactDriverVersion = connection.getDriverVersion();
    if (metaData == null) {
      // With no metadata, copying from a fresh instance resets every field to its default,
      // including the three assigned just above.
      info.copyFrom(new DataSourceInfo());
      return;
    }
    info.databaseVersion = new NameVersion(
      JdbcNativeUtil.computeSafe(metaData::getDatabaseProductName),
      JdbcNativeUtil.computeSafe(metaData::getDatabaseProductVersion));
    info.driverVersion = new NameVersion(
      JdbcNativeUtil.computeSafe(metaData::getDriverName),
      JdbcNativeUtil.computeSafe(metaData::getDriverVersion));
    try {
      // Builds "major.minor", for example 4 and 2 give "4.2"; drivers that cannot answer fall
      // through to the probes below.
      info.jdbcVersion = metaData.getJDBCMajorVersion() + "." + metaData.getJDBCMinorVersion();
    }
    catch (Throwable ignore) {
      // backward-compatible
      try {
        // getConnection on the metadata is supposed to be available only in jdbc 2.1 drivers
        metaData.getConnection();
        info.jdbcVersion = "2.1";
      }
      catch (Throwable ignore2) {
        info.jdbcVersion = "1.2";
      }
    }
    info.identifierQuoteString = JdbcNativeUtil.computeSafe(metaData::getIdentifierQuoteString);
    info.extraNameCharacters = JdbcNativeUtil.computeSafe(metaData::getExtraNameCharacters);
    info.jdbcCatalogIsSchema = JdbcNativeUtil.computeSafe(metaData::getJdbcCatalogIsSchema);
    // Blank strings become null, so serialization omits them and callers need to test only for
    // null.
    if (StringUtil.isEmptyOrSpaces(info.identifierQuoteString)) info.identifierQuoteString = null;
    if (StringUtil.isEmptyOrSpaces(info.extraNameCharacters)) info.extraNameCharacters = null;
    try {
      // If reading the casing fails, the casing already held is kept.
      info.casing = getCasing(info.dbms, metaData);
    }
    catch (Exception ignored) { }
  }

  /**
   * Each value is read on its own; a missing or unparsable version becomes Version.ZERO instead of
   * null.
   */
  public static @NotNull DetectedDbms getDetected(@NotNull RemoteConnection connection) {
    var dbms = JdbcNativeUtil.computeSafe(connection::getDetectedDbmsName);
    var ver = JdbcNativeUtil.computeSafe(connection::getDetectedDbmsVersion);
    var driverVersion = JdbcNativeUtil.computeSafe(connection::getDriverVersion);
    return new DetectedDbms(Dbms.fromString(dbms),
                            ObjectUtils.notNull(Version.parse(ver), Version.ZERO),
                            ObjectUtils.notNull(Version.parse(driverVersion), Version.ZERO));
  }

  public static void initDbmsFromJdbcIfNeeded(@NotNull LocalDataSource dataSource, @NotNull DataSourceInfo dataSourceInfo) {
    // Inference runs only once per instance; a Dbms that is already set, even UNKNOWN, is never
    // replaced here.
    if (dataSourceInfo.dbms != null) {
      return;
    }
    // UNKNOWN is set before inference starts, so the info is not left with a null Dbms while
    // initDbmsFromJdbc runs.
    dataSourceInfo.dbms = Dbms.UNKNOWN;
    initDbmsFromJdbc(dataSource, dataSourceInfo);
  }

  private static void initDbmsFromJdbc(@NotNull LocalDataSource dataSource, @NotNull DataSourceInfo dataSourceInfo) {
    dataSourceInfo.dbms = forDataSource(dataSource);
    var helper = DbImplUtilCore.getJdbcHelper(dataSourceInfo.dbms);
    // The Dbms-specific helper extracts the version from the product version text; if the result
    // cannot be parsed, exactVersion falls back to ZERO.
    Version parsed = Version.parse(helper.parseVersion(dataSourceInfo.databaseVersion.version));
    dataSourceInfo.exactVersion = parsed == null ? Version.ZERO : parsed;
    // The driver version cannot be derived from stored strings, so it becomes ZERO instead of
    // keeping an older value.
    dataSourceInfo.exactDriverVersion = Version.ZERO;
  }

  @TestOnly
  public static void reset(@NotNull LocalDataSource dataSource) {
    dataSource.getInfo().copyFrom(new DataSourceInfo());
  }

  /**
   * Each later source is consulted only while the result is still UNKNOWN, so the first source
   * that recognizes the Dbms wins.
   */
  public static @NotNull Dbms forDataSource(@NotNull DasDataSource dataSource) {
    Dbms result = fromJdbcData(dataSource);
    if (result == Dbms.UNKNOWN) {
      DatabaseDriver driver = dataSource instanceof DatabaseConnectionPoint
                              ? ((DatabaseConnectionPoint)dataSource).getDatabaseDriver() : null;
      if (driver != null) {
        result = DbImplUtilCore.getDbms(driver);
      }
    }
    if (result == Dbms.UNKNOWN && dataSource instanceof RawConnectionConfig) {
      result = Dbms.forConnection((RawConnectionConfig)dataSource);
    }
    if (result == Dbms.UNKNOWN) {
      DasModel model = dataSource.getModel();
      if (model instanceof BasicModel) {
        result = ((BasicModel)model).getDbms();
      }
    }
    return result;
  }

  /**
   * The version string is tried before the product name, because some products report their
   * identity in the version text.
   */
  private static Dbms fromJdbcData(@NotNull DasDataSource dataSource) {
    NameVersion dbVersion = dataSource.getDatabaseVersion();
    Dbms result = Dbms.fromString(dbVersion.version);
    if (result == Dbms.UNKNOWN) result = Dbms.fromString(dbVersion.name);
    // telling Greenplum and old RedShift versions apart from PostgreSQL
    if (result == Dbms.POSTGRES) {
      DatabaseDriver driver = dataSource instanceof DatabaseConnectionPoint
                              ? ((DatabaseConnectionPoint)dataSource).getDatabaseDriver() : null;
      String driverId = driver == null ? null : driver.getId();

      // A PostgreSQL-looking server reached through a driver whose id contains the Greenplum name,
      // in any letter case, is treated as Greenplum.
      if (driverId != null && StringUtil.containsIgnoreCase(driverId, Dbms.GREENPLUM.getName())) {
        result = Dbms.GREENPLUM;
      }
      else {
        // The check for "8" is a cheap filter before parsing: "9.6" is never parsed, while "8.0.2"
        // is parsed.
        com.intellij.openapi.util.Version version = dbVersion.version != null && dbVersion.version.contains("8")
                          ? com.intellij.openapi.util.Version.parseVersion(dbVersion.version)
                          : null;
        // Only major 8 with bugfix 2 counts as RedShift: "8.0.2" becomes REDSHIFT, while "8.4.1"
        // stays POSTGRES.
        if (version != null && version.major == 8 && version.bugfix == 2) {
          result = Dbms.REDSHIFT;
        }
      }
    }
    return result;
  }

  /**
   * Reads four flags for unquoted identifiers and four for quoted ones, then resolves each group
   * separately with the same Dbms helper.
   */
  public static @NotNull Casing getCasing(@NotNull Dbms dbms, @NotNull RemoteDatabaseMetaData metaData) {
    boolean supportsMixedCase = JdbcNativeUtil.getBooleanSafe(metaData::supportsMixedCaseIdentifiers);
    boolean storesUpperCase = JdbcNativeUtil.getBooleanSafe(metaData::storesUpperCaseIdentifiers);
    boolean storesLowerCase = JdbcNativeUtil.getBooleanSafe(metaData::storesLowerCaseIdentifiers);
    boolean storesMixedCase = JdbcNativeUtil.getBooleanSafe(metaData::storesMixedCaseIdentifiers);
    boolean supportsMixedCaseQuoted = JdbcNativeUtil.getBooleanSafe(metaData::supportsMixedCaseQuotedIdentifiers);
    boolean storesUpperCaseQuoted = JdbcNativeUtil.getBooleanSafe(metaData::storesUpperCaseQuotedIdentifiers);
    boolean storesLowerCaseQuoted = JdbcNativeUtil.getBooleanSafe(metaData::storesLowerCaseQuotedIdentifiers);
    boolean storesMixedCaseQuoted = JdbcNativeUtil.getBooleanSafe(metaData::storesMixedCaseQuotedIdentifiers);
    // getCaseMode takes the lower-case flag before the upper-case flag, which is the reverse of
    // the order they are read in above.
    Case plain = getCaseMode(dbms, supportsMixedCase, storesLowerCase, storesUpperCase, storesMixedCase);
    Case quoted = getCaseMode(dbms, supportsMixedCaseQuoted, storesLowerCaseQuoted, storesUpperCaseQuoted, storesMixedCaseQuoted);
    return Casing.create(plain, quoted);
  }


  /**
   * Only EXACT, LOWER and UPPER map one to one; any other helper result, including one added
   * later, becomes MIXED.
   */
  public static @NotNull Case getCaseMode(@NotNull Dbms dbms, boolean sensitive, boolean forceLower, boolean forceUpper, boolean asIs) {
    JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
    JdbcHelper.Case mode = helper.getCaseMode(sensitive, forceLower, forceUpper, asIs);
    return mode == JdbcHelper.Case.EXACT ? Case.EXACT : mode == JdbcHelper.Case.LOWER ? Case.LOWER :
                                                        mode == JdbcHelper.Case.UPPER ? Case.UPPER : Case.MIXED;
  }

  /**
   * Immutable result of getDetected; the private constructor means only this class creates it.
   */
  public static final class DetectedDbms {
    public final Dbms dbms;
    public final Version version;
    public final Version driverVersion;

    private DetectedDbms(@NotNull Dbms dbms, @NotNull Version version, @NotNull Version driverVersion) {
      this.dbms = dbms;
      this.version = version;
      this.driverVersion = driverVersion;
    }
  }

  /**
   * Writes two sibling nodes: database-info, then case-sensitivity only when the casing differs
   * from the mixed default. A reader must therefore accept a missing case-sensitivity node.
   */
  public void serializeDatabaseInfo(HierarchicalStreamWriter serializer) {
    serializer.startNode("database-info");
    serializer.addAttribute("product", databaseVersion.name);
    serializer.addAttribute("version", databaseVersion.version);
    serializer.addAttribute("jdbc-version", StringUtil.notNullize(jdbcVersion));
    serializer.addAttribute("driver-name", driverVersion.name);
    serializer.addAttribute("driver-version", driverVersion.version);
    // The dbms and exact-version attributes are written only when set, so a round trip restores
    // null and ZERO from their absence.
    if (dbms != null) serializer.addAttribute("dbms", dbms.getName());
    if (exactVersion != Version.ZERO) serializer.addAttribute("exact-version", exactVersion.toString(1, Integer.MAX_VALUE));
    if (exactDriverVersion != null && exactDriverVersion != Version.ZERO)
      serializer.addAttribute("exact-driver-version", exactDriverVersion.toString(1, Integer.MAX_VALUE));
    if (extraNameCharacters != null) {
      LocalDataSourceSerialization.writeTag(serializer, "extra-name-characters", extraNameCharacters);
    }
    if (identifierQuoteString != null) {
      LocalDataSourceSerialization.writeTag(serializer, "identifier-quote-string", identifierQuoteString);
    }
    // The tag appears only when the flag is true, so its absence reads back as false.
    if (jdbcCatalogIsSchema) {
      LocalDataSourceSerialization.writeTag(serializer, "jdbc-catalog-is-schema", Boolean.toString(jdbcCatalogIsSchema));
    }
    serializer.endNode();
    // Each half of the casing is compared with the default, so a change in either plain or quoted
    // identifiers triggers the node.
    if (casing.plain != DasUtil.CASING_MIXED.plain || casing.quoted != DasUtil.CASING_MIXED.quoted) {
      serializer.startNode("case-sensitivity");
      serializer.addAttribute("plain-identifiers", StringUtil.toLowerCase(casing.plain.name()));
      serializer.addAttribute("quoted-identifiers", StringUtil.toLowerCase(casing.quoted.name()));
      serializer.endNode();
    }
  }

  /**
   * Handles one node at the current reader position and returns false for a name it does not know,
   * leaving that node to the caller.
   */
  public boolean deserializeDatabaseInfo(@NotNull HierarchicalStreamReader reader) {
    String nodeName = reader.getNodeName();
    if (nodeName.equals("database-info")) {
      deserializeDatabaseInfo(reader, false);
    }
    else if (nodeName.equals("case-sensitivity")) {
      // A missing or unrecognized attribute falls back to the matching half of the mixed default.
      Case plain = Case.fromString(reader.getAttribute("plain-identifiers"), DasUtil.CASING_MIXED.plain);
      Case quoted = Case.fromString(reader.getAttribute("quoted-identifiers"), DasUtil.CASING_MIXED.quoted);
      casing = Casing.create(plain, quoted);
    }
    else if (nodeName.equals("extra-name-characters")) {
      extraNameCharacters = reader.getValue();
    }
    else if (nodeName.equals("identifier-quote-string")) {
      identifierQuoteString = reader.getValue();
    }
    else if (nodeName.equals("jdbc-catalog-is-schema")) {
      // Only the exact text "true" sets the flag; any other value clears it.
      jdbcCatalogIsSchema = "true".equals(reader.getValue());
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * With fast set, only the attributes are read and the child tags are skipped.
   */
  public void deserializeDatabaseInfo(@NotNull HierarchicalStreamReader xmlReader, boolean fast) {
    databaseVersion = new NameVersion(xmlReader.getAttribute("product"), xmlReader.getAttribute("version"));
    jdbcVersion = xmlReader.getAttribute("jdbc-version");
    this.driverVersion = new NameVersion(xmlReader.getAttribute("driver-name"), xmlReader.getAttribute("driver-version"));
    // The "dbms" attribute takes precedence, and "family" is read only when it is absent.
    String family = ObjectUtils.coalesce(xmlReader.getAttribute("dbms"), xmlReader.getAttribute("family"));
    dbms = family == null ? null : Dbms.byName(family);
    String version = xmlReader.getAttribute("exact-version");
    try {
      // A missing attribute gives ZERO; if parsing throws, the previous exactVersion is kept.
      exactVersion = Objects.requireNonNullElse(version == null ? null : Version.parse(version), Version.ZERO);
    }
    catch (Exception ignored) { }
    String driverVersion = xmlReader.getAttribute("exact-driver-version");
    try {
      // A missing attribute gives null, not ZERO, which matches what serialization omits.
      exactDriverVersion = (driverVersion == null) ? null : Version.parse(driverVersion);
    }
    catch (Exception ignored) { }
    if (fast) return;
    // Only these two child tags are read here; each moveDown is paired with a moveUp, so any other
    // child is skipped and the reader stays on database-info.
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (nodeName.equals("extra-name-characters")) {
        extraNameCharacters = xmlReader.getValue();
      }
      else if (nodeName.equals("identifier-quote-string")) {
        identifierQuoteString = xmlReader.getValue();
      }
      xmlReader.moveUp();
    }
    // A stored Dbms with no version data at all is dropped, so a later initDbmsFromJdbcIfNeeded
    // infers it again instead of trusting it.
    if (dbms != null && exactVersion == Version.ZERO && NameVersion.UNKNOWN.equals(databaseVersion)
        && NameVersion.UNKNOWN.equals(this.driverVersion)) {
      dbms = null;
    }
  }
}
