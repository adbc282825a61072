/*
 * Holds one locally configured database data source: connection settings, introspection options,
 * the attached database model and links to a shared driver definition. The driver is found by
 * stored id, guessed, or reused and registered from the data source's own classpath through the
 * driver manager. The driver also supplies fallback values for schema control, source loading,
 * connection properties and the icon. Username and password storage are kept as entries of the
 * additional-properties map under fixed keys. Model replacement rewires a change listener whose
 * events go to a single storage listener; performBatch adds one closing notification after nested
 * batches end.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModMultiLevelRoot;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.properties.Level;
import com.intellij.database.run.actions.TxIsolation;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.ui.IconManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;

import org.jdom.Element;
import org.jdom.JDOMInterner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class LocalDataSource extends AbstractDataSource implements DatabaseConnectionConfig, DatabaseConnectivityConfiguration, Iconable {

  private static final Logger LOG = Logger.getInstance(LocalDataSource.class);
  /**
   * Five minutes expressed in seconds: 5 * 60 = 300.
   */
  static final int DEFAULT_AUTO_CLOSE_TIMEOUT_S = 5 * 60;
  static final int DEFAULT_KEEP_ALIVE_TIMEOUT_S = 60;
  /**
   * Returned by getSourceName as the tag for this kind of data source.
   */
  public static final String MY_ELEMENT_FLAG = "LOCAL";
  /**
   * Key in the additional-properties map holding the username; also read as a JDBC URL parameter
   * name in checkUrlOnly.
   */
  static final String USER_KEY = "user";
  /**
   * Key in the additional-properties map holding the serialized password Storage value.
   */
  static final String STORAGE_KEY = "storage";
  /**
   * Only read here as a URL parameter name in checkUrlOnly.
   */
  public static final String PASSWORD_KEY = "password";

  /**
   * Additional-property name; a value of exactly "true" on either this data source or its driver
   * makes getBaseIcon return the driver icon.
   */
  public static final String FORCE_USE_DRIVER_ICON = "forceUseDriverIcon";

  private boolean myReadOnly;
  private boolean mySingleConnection;
  private boolean myCheckOutdated = true;
  private boolean myTrackNamespaces = true;
  private boolean myGlobal;

  /**
   * Read through getInfo, which first initializes the DBMS from JDBC data when needed;
   * getInfoInner returns it without that step.
   */
  private final DataSourceInfo myInfo = new DataSourceInfo();

  /**
   * Volatile so readers on any thread see the latest model; starts as the empty model and is
   * replaced only through setModel.
   */
  private volatile @NotNull DasModel myModel = DasUtil.emptyModel();

  /**
   * Nesting depth of performBatch calls; a nonzero value means a batch is running.
   */
  private final AtomicInteger myBatchCounter = new AtomicInteger();
  /**
   * Number of model changes seen while a batch runs; reset to zero when the outermost batch ends.
   */
  private final AtomicInteger myBatchChanges = new AtomicInteger();

  /**
   * Driver id that resolveDriver looks up in the driver manager before it falls back to guessing.
   */
  private String myDriverRef;
  private DatabaseDriver myDriver;
  /**
   * Kept equal to the driver's class by setDatabaseDriver, but getDriverClass reads the driver
   * first whenever one is attached.
   */
  private String myDriverClass;
  private String myUrl;

  @Nullable
  private Couple<String> myFakeCurrentSchema;

  private String myObjectPattern;

  private boolean myUseJdbcIntrospector;
  /**
   * Null means no explicit level; setIntrospectionLevel also pushes the value into a modifiable
   * model.
   */
  private @Nullable Level myIntrospectionLevel = null;
  /**
   * A null value makes getSourceLoading fall back to the driver's option.
   */
  private DBIntrospectionOptions.SourceLoading mySourceLoading = DBIntrospectionOptions.SourceLoading.USER_SOURCES;

  /**
   * Matched against template ids in mySessionTemplates by getIntrospectorSessionTemplate.
   */
  private String myIntrospectorSessionId;

  private String myInitScript;
  private String myVmOptions;

  private final Map<String, String> myVmEnv = new LinkedHashMap<>();
  /**
   * Merged over the driver's own properties in getConnectionProperties; insertion order is kept.
   */
  private final Map<String, String> myDriverProperties = new LinkedHashMap<>();

  private String myWorkingDir = "$ProjectFileDir$";

  private boolean myKeepAlive;
  private boolean myAutoClose;

  private String myTimeZone;

  private int myKeepAliveTimeout = DEFAULT_KEEP_ALIVE_TIMEOUT_S;
  private int myAutoCloseTimeout = DEFAULT_AUTO_CLOSE_TIMEOUT_S;

  /**
   * This data source's own classpath; ensureDriverConfigured hands it to the driver and
   * acceptsDriver matches it against a driver's files by file name.
   */
  @Deprecated
  private final List<SimpleClasspathElement> myClasspathElements = new ArrayList<>();

  private boolean myAutoSynchronize;
  private boolean myAutoCommit = true;
  private int myIsolation = TxIsolation.DEFAULT.getIsolation();
  private String myAuthProviderId = "user-pass";
  private boolean myConfiguredByUrl = false;
  /**
   * A null value makes getSchemaControl fall back to the driver's option.
   */
  private @Nullable SchemaControl mySchemaControl;
  private boolean myRewriteBounds = true;

  private DataSourceSshTunnelConfiguration mySshConfiguration;
  private DataSourceSslConfiguration mySslCfg;
  /**
   * Also stores the username and the password storage setting under USER_KEY and STORAGE_KEY, so
   * clearing it clears those too.
   */
  private final Map<String, String> myAdditionalProperties = new HashMap<>();
  private boolean myImported = false;
  private @Nullable @NlsSafe String myCodeStyleName;
  private final Map<String, String> myLayoutConfigurations = new LinkedHashMap<>();
  /**
   * At most one listener; addStorageListener and removeStorageListener enforce this with
   * assertions.
   */
  private @Nullable Listener myStorageListener;
  /**
   * Set only by the factories and copy paths shown here; reported by isTemporary.
   */
  protected boolean myTemporary;
  private final DataSourceSchemaMapping mySchemaMapping = new DataSourceSchemaMapping();

  private final List<BeforeTask> myBeforeTasks = new ArrayList<>(0);
  private final List<DataSourceSessionTemplate> mySessionTemplates = new ArrayList<>(0);

  private final Map<ObjectPath, String> myLinkedDataSourceIds = new HashMap<>(0);

  public LocalDataSource() {
  }

  /**
   * Every model change notifies the storage listener at once; inside a batch the change is also
   * counted, so performBatch sends one extra notification after the outermost batch ends.
   */
  private final BasicModelListener myModelListener = (p, c, m) -> {
    if (isInBatch()) myBatchChanges.incrementAndGet();
    modelChanged();
  };

  /**
   * Linear search over the session templates; returns null when no id is set or no template
   * carries that id.
   */
  public @Nullable DataSourceSessionTemplate getIntrospectorSessionTemplate() {
    return myIntrospectorSessionId == null ? null :
           ContainerUtil.find(mySessionTemplates, template -> template.getTemplateId().equals(myIntrospectorSessionId));
  }

  public @Nullable String getIntrospectorSessionId() {
    return myIntrospectorSessionId;
  }

  public void setIntrospectorSessionId(@Nullable String introspectorSessionId) {
    myIntrospectorSessionId = introspectorSessionId;
  }

  /**
   * Factory for a data source flagged temporary; all other settings keep their defaults.
   */
  public static @NotNull LocalDataSource temporary() {
    LocalDataSource res = new LocalDataSource();
    res.myTemporary = true;
    return res;
  }

  public LocalDataSource(boolean imported) {
    myImported = imported;
  }

  @TestOnly
  public static @NotNull LocalDataSource create(String name, String driver, String url, String userName) {
    LocalDataSource ds = new LocalDataSource();
    ds.setName(name);
    ds.setDriverClass(driver);
    ds.setUrl(url);
    ds.setUsername(userName);
    return ds;
  }

  /**
   * setUrlSmart runs before the driver is attached, so checkUrlOnly sees no driver and the source
   * is marked as not configured by URL. Password storage is then set to PERSIST, which is saved as
   * "master_key".
   */
  public static @NotNull LocalDataSource fromDriver(@NotNull DatabaseDriver driver, @NotNull String url, boolean temporary) {
    LocalDataSource ds = new LocalDataSource();
    ds.myTemporary = temporary;
    ds.setUrlSmart(url);
    ds.setDatabaseDriver(driver);
    ds.setPasswordStorage(Storage.PERSIST);
    return ds;
  }

  @Override
  public @Nullable DatabaseConnectivityConfiguration getParentConfiguration() {
    return myDriver;
  }

  public boolean isTemporary() {
    return myTemporary;
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnly;
  }

  public void setReadOnly(boolean readOnly) {
    myReadOnly = readOnly;
  }

  public boolean shouldCheckOutdated() {
    return myCheckOutdated;
  }

  public void setCheckOutdated(boolean checkOutdated) {
    myCheckOutdated = checkOutdated;
  }

  public boolean shouldTrackNamespaces() {
    return myTrackNamespaces;
  }

  public void setTrackNamespaces(boolean trackNamespaces) {
    myTrackNamespaces = trackNamespaces;
  }

  public boolean isSingleConnection() {
    return mySingleConnection;
  }

  public void setSingleConnection(boolean singleConnection) {
    mySingleConnection = singleConnection;
  }

  public @NotNull Map<ObjectPath, String> getLinkedDataSourceIds() {
    return myLinkedDataSourceIds;
  }

  public void setLinkedDataSourceIds(Map<ObjectPath, String> linkedDataSourceIds) {
    myLinkedDataSourceIds.clear();
    myLinkedDataSourceIds.putAll(linkedDataSourceIds);
  }

  @Override
  public boolean isGlobal() {
    return myGlobal;
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  public boolean isRewriteBounds() {
    return myRewriteBounds;
  }

  public void setRewriteBounds(boolean rewriteBounds) {
    myRewriteBounds = rewriteBounds;
  }

  public void setSchemaControl(@Nullable SchemaControl schemaControl) {
    mySchemaControl = schemaControl;
  }

  @Override
  public @NotNull SchemaControl getSchemaControl() {
    // An explicit value wins; otherwise the driver's schema-control option is read, with the
    // driver possibly null.
    return mySchemaControl != null ? mySchemaControl : DatabaseDriver.OPTION_SCHEMA_CONTROL.get(myDriver);
  }

  /**
   * Returns only the explicit value, without the driver fallback that getSchemaControl applies.
   */
  @Nullable SchemaControl getSchemaControlOrtNull() {
    return mySchemaControl;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return getInfo().getDbms();
  }

  @Override
  public @NotNull Version getVersion() {
    return getInfo().getExactVersion();
  }

  public @NotNull Version getExactDriverVersion() {
    return getInfo().getExactDriverVersion();
  }

  @Override
  public @Nullable DatabaseDriver getDatabaseDriver() {
    return myDriver;
  }

  /**
   * Returns early on the same instance. Otherwise the cached driver class follows the new driver
   * and becomes null when the driver is cleared.
   */
  public void setDatabaseDriver(@Nullable DatabaseDriver databaseDriver) {
    if (myDriver == databaseDriver) return;

    myDriver = databaseDriver;
    myDriverClass = myDriver == null ? null : myDriver.getDriverClass();
  }

  @Override
  public @Nullable String getUrl() {
    return myUrl;
  }

  /**
   * Reads the STORAGE_KEY additional property through the static helper; a missing value decodes
   * to MEMORY.
   */
  public @NotNull Storage getPasswordStorage() {
    return getPasswordStorage(this);
  }

  public void setPasswordStorage(@NotNull Storage passwordStorage) {
    setPasswordStorage(this, passwordStorage);
  }

  /**
   * Never null: a missing USER_KEY entry comes back as an empty string.
   */
  public @NotNull String getUsername() {
    return getUsername(this);
  }

  public void setUsername(String username) {
    setUsername(this, username);
  }

  public void setAutoSynchronize(boolean autoSynchronize) {
    myAutoSynchronize = autoSynchronize;
  }

  public boolean isAutoSynchronize() {
    return myAutoSynchronize;
  }

  @Override
  public boolean isAutoCommit() {
    return myAutoCommit;
  }

  public void setAutoCommit(boolean autoCommit) {
    myAutoCommit = autoCommit;
  }

  public void setTxIsolation(int isolation) {
    myIsolation = isolation;
  }

  @Override
  public int getTxIsolation() {
    return myIsolation;
  }

  public final @NotNull Icon getIcon() {
    return getIcon(0);
  }

  @Override
  public final @NotNull Icon getIcon(@IconFlags int flags) {
    // Only the read-only state picks the layer flag passed to the icon manager; the flags argument
    // does not take part in the result.
    Icon icon = getBaseIcon();
    int theFlags = isReadOnly() ? 2048 : 0;
    return IconManager.getInstance().createLayeredIcon(this, icon, theFlags);
  }

  /**
   * Order of choice: driver icon when the force flag is "true" on this data source or its driver;
   * else the icon of a known DBMS; else the driver icon; else the unknown-DBMS icon.
   */
  public Icon getBaseIcon() {
    if (myDriver != null) {
      if ("true".equals(getAdditionalProperty(FORCE_USE_DRIVER_ICON)) ||
          "true".equals(myDriver.getAdditionalProperty(FORCE_USE_DRIVER_ICON))) {
        return myDriver.getIcon(0);
      }
    }
    final Dbms dbms = getDbms();
    if (dbms != Dbms.UNKNOWN) {
      return dbms.getIcon();
    }
    else if (myDriver != null) {
      return myDriver.getIcon(0);
    }
    else return Dbms.UNKNOWN.getIcon();
  }

  /**
   * No-op when a driver is already attached or no application exists. Tries the stored driver id
   * first, then guessing; a failure at either step is logged as a warning. A null result still
   * goes to setDatabaseDriver.
   */
  public void resolveDriver() {
    if (myDriver != null) return;
    if (ApplicationManager.getApplication() == null) return;

    DatabaseDriver driver = null;
    if (myDriverRef != null) {
      driver = DatabaseDriverManager.getInstance().getDriver(myDriverRef);
      if (driver == null) {
        LOG.warn(logMessage(this, "failed to find driver with id \"" + myDriverRef + "\""));
      }
    }
    if (driver == null) {
      driver = DbImplUtilCore.guessDatabaseDriver(this);
      if (driver == null) {
        LOG.warn(logMessage(this, "failed to guess driver"));
      }
      else {
        LOG.debug(logMessage(this, "using driver \"" + driver.getName() + "\" (" + driver.getId() + ")"));
      }
    }

    setDatabaseDriver(driver);
  }

  /**
   * Does nothing without a driver class or when the current driver already accepts this data
   * source's classpath. With a current driver, the first registered driver that accepts is reused;
   * otherwise a copy named after the data source plus " driver" is made. Without any driver, a new
   * one is created whose id and name are both the class name. The copy or new driver then receives
   * the own classpath and is registered through updateDriver.
   */
  public void ensureDriverConfigured() {
    if (StringUtil.isEmpty(myDriverClass)) return;

    if (myDriver != null && acceptsDriver(myDriver)) return;

    DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();

    // reuse a registered driver with the same class and files, otherwise register a copy
    if (myDriver != null) {
      for (DatabaseDriver driver : driverManager.getDrivers()) {
        if (acceptsDriver(driver)) {
          myDriver = driver;
          return;
        }
      }
      myDriver = myDriver.copy(getName() + " driver", false);
    }
    else {
      myDriver = driverManager.createDriver(myDriverClass, myDriverClass, null);
    }

    myDriver.setAdditionalClasspathElements(myClasspathElements);

    driverManager.updateDriver(myDriver);
  }

  /**
   * The driver class must match exactly, then classpaths are compared by file name only. Example:
   * a driver with ".../a.jar" and ".../b.jar" accepts an own classpath of "lib/a.jar" but rejects
   * "lib/c.jar". A driver with no files is accepted and, as a side effect, gets this data source's
   * classpath assigned.
   */
  private boolean acceptsDriver(@NotNull DatabaseDriver driver) {
    if (!Objects.equals(myDriverClass, driver.getDriverClass())) return false;

    Set<Object> set = new HashSet<>();
    for (final SimpleClasspathElement element : driver.getClasspathElements()) {
      for (final String s : element.getClassesRootUrls()) {
        set.add(PathUtil.getFileName(s));
      }
    }

    if (set.isEmpty()) {
      driver.setAdditionalClasspathElements(myClasspathElements);
      return true;
    }

    for (final SimpleClasspathElement e : myClasspathElements) {
      for (final String s : e.getClassesRootUrls()) {
        if (!set.contains(PathUtil.getFileName(s))) return false;
      }
    }

    return true;
  }

  /**
   * Stores the scope in the schema mapping first; for a modifiable model the snapshot manager is
   * then asked to clear or revive namespaces later to match it.
   */
  public void setIntrospectionScope(@NotNull TreePattern scope) {
    getSchemaMapping().setIntrospectionScope(scope);
    BasicModModel model = ObjectUtils.tryCast(getModel(), BasicModModel.class);
    if (model != null) {
      DataSourceSnapshotManager.getInstance().clearOrReviveNamespacesLater(model, scope);
    }
  }

  /**
   * Copies the given mapping into the owned mapping object, so the caller's instance is not kept.
   */
  public void setSchemaMapping(@NotNull DataSourceSchemaMapping mapping) {
    mySchemaMapping.assign(mapping);
    BasicModModel model = ObjectUtils.tryCast(getModel(), BasicModModel.class);
    if (model != null) {
      DataSourceSnapshotManager.getInstance().clearOrReviveNamespacesLater(model, getIntrospectionScope());
    }
  }


  public @Nullable Couple<String> getFakeCurrentSchema() {
    return myFakeCurrentSchema;
  }

  /**
   * A pair whose two parts are both null is stored as null. For example, (null, null) becomes
   * null, while (null, "s") is kept.
   */
  public void setFakeCurrentSchema(@Nullable Couple<String> fakeCurrentSchema) {
    myFakeCurrentSchema = fakeCurrentSchema != null && fakeCurrentSchema.first == null && fakeCurrentSchema.second == null
                          ? null : fakeCurrentSchema;
  }

  /**
   * Driver properties go in first and this data source's properties override them. Example: driver
   * {a=1, b=2} with own {b=null, c=3} gives {a=1, c=3}, because a null value removes the inherited
   * key.
   */
  @Override
  public @NotNull Properties getConnectionProperties() {
    Properties connectionProperties = new Properties();
    if (myDriver != null) {
      putProperties(connectionProperties, myDriver.getDriverProperties());
    }
    putProperties(connectionProperties, myDriverProperties);
    return connectionProperties;
  }

  private static void putProperties(Properties result, Map<String, String> properties) {
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      if (entry.getValue() != null) {
        result.setProperty(entry.getKey(), entry.getValue());
      }
      else {
        result.remove(entry.getKey());
      }
    }
  }

  public String getSourceName() {
    return MY_ELEMENT_FLAG;
  }

  /**
   * An attached driver's class takes precedence over the stored class.
   */
  @Override
  public String getDriverClass() {
    if (myDriver != null) {
      return myDriver.getDriverClass();
    }
    return myDriverClass;
  }

  public void setDriverClass(String driver) {
    myDriverClass = driver;
  }

  public void setUrl(String url) {
    myUrl = url;
  }

  /**
   * Besides storing the URL, records whether the URL alone carries the connection details, as
   * judged by checkUrlOnly.
   */
  public void setUrlSmart(String url) {
    setUrl(url);
    setConfiguredByUrl(checkUrlOnly());
  }

  /**
   * False without a URL or driver. When no driver parser matches, any non-blank URL counts. When
   * one matches, true if the parser finds the URL invalid or it carries a non-empty user or
   * password parameter; a valid URL with neither gives false.
   */
  private boolean checkUrlOnly() {
    if (myUrl == null || myDriver == null) return false;
    StatelessJdbcUrlParser parser = JdbcUrlParserUtil.select(myDriver.getJDBCUrlParsers(), myUrl);
    if (parser == null) return !StringUtil.isEmptyOrSpaces(myUrl);
    JdbcUrlParser sparser = parser.createStateful();
    sparser.setUrlText(myUrl);
    return !sparser.isValid() || !StringUtil.isEmpty(sparser.getParameter(USER_KEY)) || !StringUtil.isEmpty(sparser.getParameter(PASSWORD_KEY));
  }

  public String getDriverRef() {
    return myDriverRef;
  }

  void setDriverRef(String driverRef) {
    myDriverRef = driverRef;
  }

  /**
   * Returns the driver's classpath, not the own list kept in myClasspathElements; empty when no
   * driver is attached.
   */
  public @NotNull List<SimpleClasspathElement> getClasspathElements() {
    if (myDriver != null) {
      return myDriver.getClasspathElements();
    }
    return Collections.emptyList();
  }

  /**
   * Replaces the own classpath; null leaves it empty.
   */
  @Deprecated
  public void setClasspathElements(@Nullable List<SimpleClasspathElement> classpathElements) {
    myClasspathElements.clear();
    if (classpathElements != null) myClasspathElements.addAll(classpathElements);
  }

  void addClasspathElements(@NotNull List<SimpleClasspathElement> classpathElements) {
    myClasspathElements.addAll(classpathElements);
  }

  @Deprecated
  public @NotNull List<SimpleClasspathElement> getOwnClasspath() {
    return myClasspathElements;
  }

  @Nullable
  public String getDefaultDialect() {
    if (myDriver != null) {
      return myDriver.getSqlDialect();
    }
    return null;
  }

  /**
   * Returns the live list, so callers edit the tasks in place.
   */
  public @NotNull List<BeforeTask> getBeforeTasks() {
    return myBeforeTasks;
  }

  /**
   * Returns the live list; setSessionTemplates replaces its contents instead of the list object.
   */
  public @NotNull List<DataSourceSessionTemplate> getSessionTemplates() {
    return mySessionTemplates;
  }

  public void setSessionTemplates(@NotNull List<DataSourceSessionTemplate> templates) {
    mySessionTemplates.clear();
    mySessionTemplates.addAll(templates);
  }

  @Override
  public @Nullable String getInitScript() {
    return myInitScript;
  }

  @Override
  public void setInitScript(@Nullable String initScript) {
    myInitScript = initScript;
  }

  public boolean isKeepAlive() {
    return myKeepAlive;
  }

  public void setKeepAlive(boolean keepAlive) {
    myKeepAlive = keepAlive;
  }

  public void setTimeZone(@Nullable String timeZone) {
    myTimeZone = timeZone;
  }

  public @Nullable String getTimeZone() {
    return myTimeZone;
  }

  public boolean isAutoClose() {
    return myAutoClose;
  }

  public void setAutoClose(boolean autoClose) {
    myAutoClose = autoClose;
  }

  public int getKeepAliveTimeout() {
    return myKeepAliveTimeout;
  }

  public void setKeepAliveTimeout(int keepAliveTimeout) {
    myKeepAliveTimeout = keepAliveTimeout;
  }

  public int getAutoCloseTimeout() {
    return myAutoCloseTimeout;
  }

  public void setAutoCloseTimeout(int autoCloseTimeout) {
    myAutoCloseTimeout = autoCloseTimeout;
  }

  public @Nullable String getVmOptions() {
    return myVmOptions;
  }

  public @Nullable String getWorkingDir() {
    return myWorkingDir;
  }

  public void setWorkingDir(@Nullable String workingDir) {
    myWorkingDir = workingDir;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  public @NotNull Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  public String getObjectPattern() {
    return myObjectPattern;
  }

  public boolean useJdbcIntrospector() {
    return myUseJdbcIntrospector;
  }

  public void setUseJdbcIntrospector(boolean useJdbcIntrospector) {
    myUseJdbcIntrospector = useJdbcIntrospector;
  }

  public @Nullable Level getIntrospectionLevel() {
    return myIntrospectionLevel;
  }

  /**
   * Also applies the level to the current model when it is modifiable, so the model follows the
   * setting.
   */
  public void setIntrospectionLevel(@Nullable Level introspectionLevel) {
    myIntrospectionLevel = introspectionLevel;
    if (myModel instanceof BasicModModel) {
      setIntrospectionLevelInModelSafely((BasicModModel)myModel, introspectionLevel);
    }
  }

  /**
   * On the UI dispatch thread the change is sent to a pooled thread and happens later; on any
   * other thread it is applied before this returns.
   */
  private static void setIntrospectionLevelInModelSafely(@NotNull BasicModModel mm, @Nullable Level introspectionLevel) {
    Application application = ApplicationManager.getApplication();
    if (application.isDispatchThread()) {
      application.executeOnPooledThread(() -> setIntrospectionLevelInModel(mm, introspectionLevel));
    }
    else {
      setIntrospectionLevelInModel(mm, introspectionLevel);
    }
  }

  /**
   * Only multi-level roots take the explicit level; other root kinds are left unchanged inside the
   * modification.
   */
  private static void setIntrospectionLevelInModel(@NotNull BasicModModel mm, @Nullable Level introspectionLevel) {
    mm.modify(BasicModRoot.class, root -> {
      if (root instanceof BasicModMultiLevelRoot) {
        ((BasicModMultiLevelRoot)root).setExplicitIntrospectionLevel(introspectionLevel);
      }
    });
  }

  /**
   * An explicit value wins; otherwise the driver's source-loading option is used, with the driver
   * possibly null.
   */
  public @NotNull DBIntrospectionOptions.SourceLoading getSourceLoading() {
    return mySourceLoading != null ? mySourceLoading : DatabaseDriver.OPTION_SOURCE_LOADING.get(myDriver);
  }

  @Nullable DBIntrospectionOptions.SourceLoading getSourceLoadingOrNull() {
    return mySourceLoading;
  }

  public void setSourceLoading(@Nullable DBIntrospectionOptions.SourceLoading sourceLoading) {
    mySourceLoading = sourceLoading;
  }

  public void setObjectPattern(String objectPattern) {
    myObjectPattern = objectPattern;
  }

  public @Nullable DataSourceSshTunnelConfiguration getSshConfiguration() {
    return mySshConfiguration;
  }

  public void setSshConfiguration(DataSourceSshTunnelConfiguration configuration) {
    mySshConfiguration = configuration;
  }


  public @Nullable DataSourceSslConfiguration getSslCfg() {
    return mySslCfg;
  }

  public void setSslCfg(DataSourceSslConfiguration cfg) {
    mySslCfg = cfg;
  }

  @Override
  public @NotNull String getAuthProviderId() {
    return myAuthProviderId;
  }

  @Override
  public void setAuthProviderId(@NotNull String authProviderId) {
    myAuthProviderId = authProviderId;
  }

  /**
   * Settings are copied through the serialization helper, then the extra values below and the same
   * driver instance are applied to the clone.
   */
  public @NotNull LocalDataSource copy(boolean temporary) {
    LocalDataSource clone = LocalDataSourceSerialization.INSTANCE.copyBySettings(null, this, temporary);
    copyExtraParametersTo(clone);
    clone.setDatabaseDriver(getDatabaseDriver());
    return clone;
  }

  /**
   * Sets values the settings copy does not carry over: global flag, driver, introspection scope,
   * password storage and username.
   */
  private void copyExtraParametersTo(@NotNull LocalDataSource ds) {
    ds.setGlobal(isGlobal());
    ds.setDatabaseDriver(getDatabaseDriver());
    ds.setIntrospectionScope(getIntrospectionScope());
    ds.setPasswordStorage(getPasswordStorage());
    ds.setUsername(getUsername());
  }

  @Override
  public @Nullable RawConnectionConfig getConnectionConfig() {
    return this;
  }

  /**
   * Compares every persisted setting. Blank and null strings are treated alike for the URL, VM
   * options and init script, and a missing code style name counts as "Default". Drivers match by
   * id, not by instance. Source loading is compared by its resolved value on both sides.
   */
  public boolean equalConfiguration(@NotNull LocalDataSource o) {
    // Checks run in order and return false at the first mismatch; all of them must pass for true.
    if (isConfiguredByUrl() != o.isConfiguredByUrl()) return false;
    if (isImported() != o.isImported()) return false;
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (getPasswordStorage() != o.getPasswordStorage()) return false;
    if (!Objects.equals(getUsername(), o.getUsername())) return false;
    if (!Objects.equals(getIntrospectorSessionId(), o.getIntrospectorSessionId())) return false;
    if (getSchemaControl() != o.getSchemaControl()) return false;
    if (!StringUtil.equals(StringUtil.nullize(getUrl()), StringUtil.nullize(o.getUrl()))) return false;
    if (isAutoSynchronize() != o.isAutoSynchronize()) return false;
    if (isReadOnly() != o.isReadOnly()) return false;
    if (shouldCheckOutdated() != o.shouldCheckOutdated()) return false;
    if (shouldTrackNamespaces() != o.shouldTrackNamespaces()) return false;
    if (isAutoCommit() != o.isAutoCommit()) return false;
    if (getTxIsolation() != o.getTxIsolation()) return false;
    if (isGlobal() != o.isGlobal()) return false;
    if (!driversEqual(getDatabaseDriver(), o.getDatabaseDriver())) return false;
    if (!Objects.equals(getAuthProviderId(), o.getAuthProviderId())) return false;
    // Plain map equality here, so a key with a null value and an absent key differ, unlike the
    // helper used for VM environment and additional properties.
    if (!myDriverProperties.equals(o.myDriverProperties)) return false;
    if (!StringUtil.equals(getDriverClass(), o.getDriverClass())) return false;
    if (!Comparing.equal(getSchemaMapping(), o.getSchemaMapping())) return false;
    if (!Comparing.equal(getFakeCurrentSchema(), o.getFakeCurrentSchema())) return false;
    if (!StringUtil.equals(getObjectPattern(), o.getObjectPattern())) return false;
    if (myUseJdbcIntrospector != o.useJdbcIntrospector()) return false;
    // Identity comparison works because introspection levels are compared as single values, with
    // null matching only null.
    if (myIntrospectionLevel != o.getIntrospectionLevel()) return false;
    if (getSourceLoading() != o.getSourceLoading()) return false;
    if (myRewriteBounds != o.isRewriteBounds()) return false;
    if (!StringUtil.equals(StringUtil.nullize(myVmOptions), StringUtil.nullize(o.myVmOptions))) return false;
    // The helper treats a key with a null value the same as an absent key, so {a=null} equals {}.
    if (!equals(myVmEnv, o.myVmEnv)) return false;
    if (!equals(myAdditionalProperties, o.myAdditionalProperties)) return false;
    if (!StringUtil.equals(StringUtil.nullize(myInitScript), StringUtil.nullize(o.myInitScript))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myCodeStyleName, "Default"), StringUtil.nullize(o.myCodeStyleName, "Default"))) return false;
    if (!myLayoutConfigurations.equals(o.myLayoutConfigurations)) return false;
    if (isSingleConnection() != o.isSingleConnection()) return false;
    if (isKeepAlive() != o.isKeepAlive()) return false;
    if (isAutoClose() != o.isAutoClose()) return false;
    if (getKeepAliveTimeout() != o.getKeepAliveTimeout()) return false;
    if (getAutoCloseTimeout() != o.getAutoCloseTimeout()) return false;
    if (!StringUtil.equals(getTimeZone(), o.getTimeZone())) return false;
    if (!getBeforeTasks().equals(o.getBeforeTasks())) return false;
    // Session templates are compared pairwise through their own equalConfiguration rather than
    // equals.
    if (!DbImplUtilCore.equals(getSessionTemplates(), o.getSessionTemplates(), DataSourceSessionTemplate::equalConfiguration)) return false;
    if (!getLinkedDataSourceIds().equals(o.getLinkedDataSourceIds())) return false;

    // A null SSH configuration and an empty one count as the same, so only a non-empty one on one
    // side is a difference.
    boolean hasSsh = mySshConfiguration != null && !mySshConfiguration.isEmpty();
    boolean hasSshO = o.mySshConfiguration != null && !o.mySshConfiguration.isEmpty();
    if (hasSsh != hasSshO) return false;
    if (hasSsh && !mySshConfiguration.equalConfiguration(o.mySshConfiguration)) return false;

    // SSL follows the same rule as SSH: null and empty are alike.
    boolean hasSsl = mySslCfg != null && !mySslCfg.isEmpty();
    boolean hasSslo = o.mySslCfg != null && !o.mySslCfg.isEmpty();
    if (hasSsl != hasSslo) return false;
    if (hasSsl && !mySslCfg.equalConfiguration(o.mySslCfg)) return false;

    return true;
  }

  /**
   * Two non-null drivers match when their ids are equal; otherwise both must be null.
   */
  private static boolean driversEqual(@Nullable DatabaseDriver a, @Nullable DatabaseDriver b) {
    if (a != null && b != null) {
      return Objects.equals(a.getId(), b.getId());
    }
    return a == b;
  }

  /**
   * Checks each side's entries against the other with lookups, so a missing key reads as null.
   * Example: {a=null, b=1} and {b=1} are equal; {b=1} and {b=2} are not.
   */
  private static <K, V> boolean equals(@NotNull Map<K, V> m1, @NotNull Map<K, V> m2) {
    for (Map.Entry<K, V> entry : m1.entrySet()) {
      if (!Comparing.equal(entry.getValue(), m2.get(entry.getKey()))) return false;
    }
    for (Map.Entry<K, V> entry : m2.entrySet()) {
      if (!Comparing.equal(entry.getValue(), m1.get(entry.getKey()))) return false;
    }
    return true;
  }

  /**
   * Replaces every entry, including the username and password-storage keys held in this map.
   */
  public void setAdditionalProperties(@NotNull Map<String, String> additionalProperties) {
    myAdditionalProperties.clear();
    myAdditionalProperties.putAll(additionalProperties);
  }

  @Override
  public @NotNull Set<String> getAdditionalPropertiesNames() {
    return myAdditionalProperties.keySet();
  }

  @Override
  public @Nullable String getAdditionalProperty(@NotNull String name) {
    return myAdditionalProperties.get(name);
  }

  @Override
  public void setAdditionalProperty(@NotNull String name, @Nullable String value) {
    DbImplUtilCore.putOrRemove(myAdditionalProperties, name, value);
  }

  public boolean isImported() {
    return myImported;
  }

  void setImported(boolean imported) {
    myImported = imported;
  }

  public boolean isConfiguredByUrl() {
    return myConfiguredByUrl;
  }

  public void setConfiguredByUrl(boolean configuredByUrl) {
    myConfiguredByUrl = configuredByUrl;
  }

  public @NotNull Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    myVmEnv.clear();
    myVmEnv.putAll(vmEnv);
  }

  @Override
  public @NotNull String toString() {
    // Appends the dialect in parentheses, or " (unknown dialect)" when there is no driver or its
    // dialect is null or empty.
    String str = super.toString();
    String dialect = getDefaultDialect();
    str += dialect == null || dialect.isEmpty() ? " (unknown dialect)" : " (" + dialect + ")";
    return str;
  }

  @Override
  public @NotNull DasModel getModel() {
    return myModel;
  }

  /**
   * Ignores the same instance. For a modifiable old model, detaches the change listener and
   * shelves it. Then stores the new model, bumps the modification count, attaches the listener to
   * a modifiable new model, announces the replacement and notifies the storage listener.
   */
  public void setModel(@NotNull DasModel newModel) {
    DasModel oldModel = myModel;
    if (oldModel == newModel) return;

    BasicModel oldBasicModel = oldModel instanceof BasicModel ? (BasicModel)oldModel : null;
    if (oldBasicModel instanceof BasicModModel) {
      ((BasicModModel)oldBasicModel).removeListener(myModelListener);
      ((BasicModModel)oldBasicModel).shelve(false);
    }

    myModel = newModel;
    incModificationCount();

    BasicModel newBasicModel = newModel instanceof BasicModel ? (BasicModel)newModel : null;

    if (newBasicModel instanceof BasicModModel) {
      ((BasicModModel)newBasicModel).addListener(myModelListener);
    }

    notifyModelReplaced(oldBasicModel, newBasicModel);

    modelChanged();
  }

  /**
   * The field is read once into a local so a concurrent removal cannot null it between the check
   * and the call. Cancellation passes through; any other exception is logged and not rethrown.
   */
  private void modelChanged() {
    Listener listener = myStorageListener;
    if (listener != null) {
      try {
        listener.dataSourceModelUpdated(this);
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (Exception e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Only one listener is allowed; a second add fails with an AssertionError.
   */
  void addStorageListener(@NotNull Listener listener) {
    if (myStorageListener != null) throw new AssertionError("Already has a storage listener");
    myStorageListener = listener;
  }

  /**
   * Only the installed listener may be removed; any other instance triggers an AssertionError.
   */
  void removeStorageListener(@NotNull Listener listener) {
    if (myStorageListener != listener) throw new AssertionError("Attempt to remove wrong listener");
    myStorageListener = null;
  }

  /**
   * A modifiable model has its introspection cache invalidated and is then cleared through the
   * source-operation helper; any other model is replaced by the empty model.
   */
  public void clearModel() {
    LOG.info(logMessage(this, "clearModel"));
    BasicModModel model = ObjectUtils.tryCast(myModel, BasicModModel.class);
    if (model != null) {
      clearIntrospectionCache(model);
      DbImplUtilCore.performSrcOperation(null, model, ModalityState.defaultModalityState(), false, model::clearModel);
    }
    else {
      setModel(DasUtil.emptyModel());
    }
  }

  public void clearIntrospectionCache() {
    BasicModModel model = ObjectUtils.tryCast(myModel, BasicModModel.class);
    if (model != null) clearIntrospectionCache(model);
  }

  /**
   * Invalidation goes through the model helper chosen for this data source's DBMS.
   */
  private void clearIntrospectionCache(@NotNull BasicModModel model) {
    ModelHelper helper = DbImplUtilCore.getModelHelper(getDbms());
    helper.invalidateIntrospectionCache(model);
  }

  /**
   * Calls may nest. Example: an outer batch containing an inner one that changes the model twice
   * leaves the count at 2 when the inner ends, but only the outer's finally sees depth 0 and sends
   * one notification. The finally block runs even when the runnable throws.
   */
  public void performBatch(Runnable runnable) {
    myBatchCounter.incrementAndGet();
    try {
      runnable.run();
    }
    finally {
      if (myBatchCounter.decrementAndGet() == 0) {
        if (myBatchChanges.getAndSet(0) != 0) {
          modelChanged();
        }
      }
    }
  }

  public boolean hasDriverFiles() {
    // The AND binds first: true when an attached driver has files, or when the own classpath is
    // non-empty regardless of the driver.
    return myDriver != null && myDriver.hasDriverFiles() || !myClasspathElements.isEmpty();
  }

  public boolean isInBatch() {
    return myBatchCounter.get() != 0;
  }

  @Override
  public @NotNull LocalDataSource getDataSource() {
    return this;
  }

  @Override
  public @NotNull DatabaseConnectionConfig getMutableConfig() {
    return this;
  }

  @Override
  public @NotNull NameVersion getDatabaseVersion() {
    return getInfo().getDatabaseVersion();
  }

  public @NotNull NameVersion getDriverVersion() {
    return getInfo().getDriverVersion();
  }

  public String getJDBCVersion() {
    return getInfo().getJdbcVersion();
  }

  public Casing getCaseModes() {
    return getInfo().getCasing();
  }

  /**
   * Initializes the DBMS from JDBC data when needed before returning the shared info object, so
   * version and casing getters see it.
   */
  public DataSourceInfo getInfo() {
    DataSourceInfo.initDbmsFromJdbcIfNeeded(this, myInfo);
    return myInfo;
  }

  public @Nullable @NlsSafe String getCodeStyleName() {
    return myCodeStyleName;
  }

  public void setCodeStyleName(@Nullable @NlsSafe String codeStyleName) {
    myCodeStyleName = codeStyleName;
  }

  public @Nullable @NlsSafe String getLayoutConfigurationFor(@NotNull String key) {
    return myLayoutConfigurations.get(key);
  }

  public void setLayoutConfigurationFor(@NotNull String key, @Nullable String layoutConfiguration) {
    // A blank value is stored as null, but the key stays in the map.
    myLayoutConfigurations.put(key, Strings.nullize(layoutConfiguration, true));
  }

  public @NotNull Map<String, String> getLayoutConfigurations() {
    return myLayoutConfigurations;
  }

  public void setLayoutConfigurations(@Nullable Map<String, String> layoutConfigurations) {
    myLayoutConfigurations.clear();
    if (layoutConfigurations != null) {
      myLayoutConfigurations.putAll(layoutConfigurations);
    }
  }

  public @NotNull DataSourceSchemaMapping getSchemaMapping() {
    return mySchemaMapping;
  }

  public @NotNull TreePattern getIntrospectionScope() {
    return getSchemaMapping().getIntrospectionScope();
  }

  /**
   * Example output: Data source "prod" {id}: failed to guess driver.
   */
  private static @NotNull String logMessage(@NotNull LocalDataSource ds, @NotNull String message) {
    return "Data source \"" + ds.getName() + "\" {" + ds.getUniqueId() + "}: " + message;
  }

  /**
   * Static so it works on any connection point through its additional properties, not only on this
   * class.
   */
  public static @NotNull Storage getPasswordStorage(@NotNull DatabaseConnectionPoint point) {
    return Storage.deserialize(point.getAdditionalProperty(STORAGE_KEY));
  }

  public static void setPasswordStorage(@NotNull DatabaseConnectionConfig config, @NotNull Storage passwordStorage) {
    config.setAdditionalProperty(STORAGE_KEY, passwordStorage.serialize());
  }

  public static @NotNull String getUsername(@NotNull DatabaseConnectionPoint point) {
    // Never null: a missing username property gives an empty string.
    return StringUtil.notNullize(point.getAdditionalProperty(USER_KEY));
  }

  public static void setUsername(@NotNull DatabaseConnectionConfig config, String username) {
    // An empty username is passed on as null.
    config.setAdditionalProperty(USER_KEY, StringUtil.nullize(username));
  }

  public static @NotNull Map<String, String> getAdditionalPropertiesMap(@NotNull LocalDataSource ds) {
    return ds.myAdditionalProperties;
  }

  static DataSourceInfo getInfoInner(@NotNull LocalDataSource dataSource) {
    return dataSource.myInfo;
  }

  /**
   * Told after the model changes or is replaced; at most one is attached per data source.
   */
  public interface Listener extends EventListener {
    void dataSourceModelUpdated(@NotNull LocalDataSource ds);
  }

  /**
   * Password storage mode. It is persisted as a lowercase string through serialize and read back
   * through deserialize.
   */
  public enum Storage {
    PERSIST,
    MEMORY,
    SESSION,
    NO;

    private final static String MASTER_KEY = "MASTER_KEY";
    private final static String FOR_SESSION = "SESSION";
    private final static String FORGET = "FORGET";

    public boolean isMemory() {
      // True for both MEMORY and SESSION.
      return this == MEMORY || this == SESSION;
    }

    public boolean isPersisted() {
      return this == PERSIST;
    }

    public boolean isOneTime() {
      return this == NO;
    }

    /**
     * Case-insensitive. Null or any unrecognized string decodes to MEMORY. Example: "master_key"
     * gives PERSIST and "session" gives SESSION.
     */
    public static Storage deserialize(@Nullable String s) {
      if (MASTER_KEY.equalsIgnoreCase(s)) return PERSIST;
      if (FOR_SESSION.equalsIgnoreCase(s)) return SESSION;
      if (FORGET.equalsIgnoreCase(s)) return NO;
      return MEMORY;
    }

    /**
     * Returns null for MEMORY, which deserialize maps back to MEMORY, so every value survives a
     * round trip.
     */
    public @Nullable String serialize() {
      if (this == PERSIST) {
        return StringUtil.toLowerCase(MASTER_KEY);
      }
      else if (this == SESSION) {
        return StringUtil.toLowerCase(FOR_SESSION);
      }
      else if (this == NO) {
        return StringUtil.toLowerCase(FORGET);
      }
      return null;
    }
  }

  /**
   * Task stored as a provider id plus its serialized XML element.
   */
  public static class BeforeTask {
    public final String providerId;
    public final Element serialized;

    public BeforeTask(String providerId, Element serialized) {
      this.providerId = providerId;
      this.serialized = serialized;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof BeforeTask)) return false;
      BeforeTask task = (BeforeTask)o;
      // Elements are compared structurally through JDOMInterner, and hashCode uses the matching
      // hash so the equals and hashCode contract holds.
      return providerId.equals(task.providerId) && JDOMInterner.equals(serialized, task.serialized);
    }

    @Override
    public int hashCode() {
      return Objects.hash(providerId, JDOMInterner.hashCode(serialized));
    }
  }
}
