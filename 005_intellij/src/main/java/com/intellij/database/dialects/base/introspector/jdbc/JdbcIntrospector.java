/*
 * Builds and refreshes a database model from the standard JDBC metadata of a live connection, for
 * servers that have no dedicated introspector. Attaching to a connection records the connection's
 * database, schema and user names, which later decide which database and schema are flagged
 * current. Introspection first lists databases and schemas, then, inside a model modification,
 * walks the chosen schemas in several passes grouped by catalog: tables, routines and types first,
 * then their columns, arguments and attributes, then keys, foreign keys and indices, then optional
 * sources. Every pass marks the existing children of a family as sync-pending, reads the driver's
 * rows through the helper, and then removes whatever is still pending and sorts the family. Two
 * flags make the namespace listing and the full automatic pass run at most once per introspector
 * instance.
 */
package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DBConnectionAccessibilityMatcher;
import com.intellij.database.dataSource.DataSourceBriefConfig;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.BaseIntrospector;
import com.intellij.database.dialects.base.introspector.BaseMultiDatabaseIntrospectorKt;
import com.intellij.database.dialects.base.introspector.BaseSingleDatabaseIntrospectorKt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil;
import com.intellij.database.introspection.CheckUptodatenessIntrospectionTask;
import com.intellij.database.introspection.DBIntrospectionContext;
import com.intellij.database.introspection.DBIntrospectionException;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.introspection.DatabaseFragmentIntrospectionTask;
import com.intellij.database.introspection.DatabaseIntrospectionTask;
import com.intellij.database.introspection.IntrospectionTask;
import com.intellij.database.introspection.IntrospectionTasks;
import com.intellij.database.introspection.ListSchemasTask;
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask;
import com.intellij.database.introspection.SchemasIntrospectionTask;
import com.intellij.database.introspection.ServerFragmentIntrospectionTask;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PerObjectVersion;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.database.util.common.CalendarFun;
import com.intellij.database.util.common.CollectionFun;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JDBC-based introspector: the helper created in initSpecificThings must exist before attachToDB
 * runs, because attaching configures it and the later passes create all model elements through it.
 */
public class JdbcIntrospector extends BaseIntrospector<BasicModRoot> {
  /**
   * Catalog name taken from the first schema descriptor read while the root owns the schema
   * family; asSchema uses it to fill schema descriptors that come without a database.
   */
  private String database;
  /**
   * Table types reported by the driver, passed as the type filter when tables are listed; null
   * after a failed lookup, in which case no type filter is sent.
   */
  private String[] myTableTypes;
  /**
   * Object kinds derived from myTableTypes; null when no types are known, which makes
   * getTableFamilies keep every table-like family.
   */
  private Set<ObjectKind> myTableKinds;
  /**
   * Assigned in initSpecificThings and used by every pass to convert metadata rows into model
   * elements and to carry casing and catalog-is-schema settings.
   */
  private JdbcIntrospectorHelper myHelper;
  /**
   * Names reported by the connection at attach time; cleared on detach, so the isCurrent checks
   * return false while detached.
   */
  private ConnectionInfo myInfo;
  /**
   * Non-null only while the options ask for sources; ensureHaveSourceLoader keeps it in step with
   * the options.
   */
  private @Nullable JdbcSourceLoader mySrcLoader = null;
  /**
   * Once true, introspectNamespaces returns at once; nothing in this class sets it back to false.
   */
  private boolean namespacesAreIntrospected = false;
  /**
   * Once true, introspectAllAutomatically stops right after the namespace step, so a second full
   * pass on the same instance does no schema work.
   */
  private boolean introspectAutoFinished = false;

  /**
   * Factory for the plain JDBC introspector: it accepts every server version and reports no
   * support for fragment, multilevel, incremental, native or outdated-object introspection.
   */
  public static final class Factory implements DBIntrospector.Factory {
    @NotNull
    public static final JdbcNature ourNature = new JdbcNature();
    /**
     * Lazily filled map in which every Dbms key gets the same default per-object version instance,
     * so every kind and dbms reports the default version.
     */
    private static final Map<Dbms, PerObjectVersion> VERSIONS = FactoryMap.create(key -> PerObjectVersion.DEFAULT.INSTANCE);

    private final Dbms myDbms;

    public Factory(@NotNull Dbms dbms) {
      myDbms = dbms;
    }

    /**
     * The dbms argument is passed to the new introspector; myDbms is only used for version
     * lookups.
     */
    @Override
    public @NotNull DBIntrospector createIntrospector(@NotNull DBIntrospectionContext context,
                                                      @NotNull Dbms dbms,
                                                      @NotNull ModelFactory modelFactory) {
      return new JdbcIntrospector(context, ourNature, dbms, modelFactory);
    }

    @Override
    public boolean supportsFragmentIntrospection() {
      return false;
    }

    @Override
    public boolean supportsMultilevelIntrospection() {
      return false;
    }

    @Override
    public boolean isOutdatedCheckSupported(@Nullable BasicElement element) {
      return false;
    }

    @Override
    public boolean isSupported(@NotNull Version version) {
      return true;
    }

    @Override
    public boolean isNative() {
      return false;
    }

    @Override
    public boolean isIncremental() {
      return false;
    }

    @Override
    public int getVersion(@NotNull ObjectKind kind) {
      return VERSIONS.get(myDbms).get(kind);
    }
  }



  /**
   * Returns a fixed label whatever elements are passed.
   */
  @Override
  public @Nullable String collectDiagnosticInfo(@NotNull Iterable<? extends BasicElement> elements) {
    return "JDBC introspector";
  }

  public JdbcIntrospector(@NotNull DBIntrospectionContext context,
                          @NotNull Nature nature,
                          @NotNull Dbms dbms,
                          @NotNull ModelFactory modelFactory) {
    super(context, nature, dbms, modelFactory);
  }

  @Override
  public void initSpecificThings(@NotNull BasicModModel model, @NotNull DataSourceBriefConfig dsConfig) {
    // Creating the helper here, with the model and dbms, lets attachToDB and the passes use it;
    // calling them before this method would find it null.
    myHelper = new JdbcIntrospectorHelper(model, dbms);
  }

  @Override
  public @Nullable String getCurrentDatabase() {
    return myInfo != null ? myInfo.databaseName : null;
  }

  @Override
  public void attachToDB(@NotNull DatabaseConnectionCore connection) {
    // The base class attaches the connection first; only afterwards is the connection info read.
    super.attachToDB(connection);
    myInfo = getDbConnectionInfo();
    // For Db2 the schema name is trimmed, so a reported schema with trailing blanks such as "APP
    // " becomes "APP" and can equal a schema name in isCurrent.
    if (dbms.isDb2()) myInfo = new ConnectionInfo(myInfo.dbmsName, myInfo.databaseName, myInfo.schemaName == null ? null : myInfo.schemaName.trim(), myInfo.userName, myInfo.serverVersion, myInfo.driverVersion);
    // Copies the data source's catalog-is-schema setting to the helper, which decides schema-db
    // mode for the listing methods.
    myHelper.setCatalogIsSchema(connection.getConnectionPoint().getDataSource().getInfo().isJdbcCatalogIsSchema());
    ensureHaveSourceLoader();
  }

  /**
   * Returns early when the loader already matches the options: with NO_SOURCES and no loader, or
   * sources wanted and a loader present, nothing changes; otherwise the loader is looked up for
   * the dbms or dropped.
   */
  public void ensureHaveSourceLoader() {
    boolean withSources = getOptions().getSources() != DBIntrospectionOptions.SourceLoading.NO_SOURCES;
    if (withSources == (mySrcLoader != null)) return;
    if (withSources) {
      mySrcLoader = JdbcSourceLoader.EP.forDbms(dbms);
    } else {
      mySrcLoader = null;
    }
  }

  @Override
  public void detachFromDB() {
    // Clearing the info and loader after the base detach means isCurrent yields false and no
    // sources load until the next attach.
    super.detachFromDB();
    myInfo = null;
    mySrcLoader = null;
  }

  @Override
  protected void optionsAreSet(@NotNull DBIntrospectionOptions newOptions) {
    // Re-checks the loader after every options change so a switch to or from NO_SOURCES takes
    // effect on the next pass.
    super.optionsAreSet(newOptions);
    ensureHaveSourceLoader();
  }

  @Override
  public @NotNull TreePattern getDefaultScope() {
    // Multi-database servers use the multi-database default scope; all others use the
    // single-database one.
    return ModelFun.isMultiDatabase(dbms) ? BaseMultiDatabaseIntrospectorKt.getMULTI_DB_SCOPE() : BaseSingleDatabaseIntrospectorKt.getSINGLE_DB_SCOPE();
  }

  @Override
  protected @Nullable BasicDatabase reifyDatabase(@NotNull DBTransaction tran, @NotNull String databaseName) {
    // On a miss the database list is read once more from the server and the lookup repeated; null
    // remains possible when the server does not report that name.
    BasicDatabase database = findDatabase(databaseName);
    if (database == null) {
      retrieveDatabases();
      database = findDatabase(databaseName);
    }
    return database;
  }

  @Override
  protected @Nullable BasicDatabase findDatabase(@NotNull String databaseName) {
    BasicModModel model = getMyModel();
    BasicRoot root = model.getRoot();
    // "@" or an empty name stands for the current database of the root.
    if ("@".equals(databaseName) || databaseName.isEmpty())
      return root.getCurrentDatabase();
    // A single-database root matches only its own name; a multi-database root is searched by name;
    // any other root gives null.
    if (root instanceof BasicSingleDatabaseRoot) {
      if (((BasicSingleDatabaseRoot)root).getName().equals(databaseName)) return (BasicSingleDatabaseRoot)root;
    } else if (root instanceof BasicMultiDatabaseRoot) {
      return (BasicDatabase)((BasicMultiDatabaseRoot)root).getDatabases().get(databaseName);
    }
    return null;
  }

  @Override
  protected void introspectNamespaces(@NotNull DBTransaction transaction, @NotNull IntrospectionTask task) {
    // When the task names a database only that database's schema list is refreshed, and the
    // once-only flag stays unset.
    BasicDatabase theOnlyDatabase = taskHelper.specifiedDatabaseOf(task);
    if (theOnlyDatabase != null) {
      retrieveSchemasOfDatabase(theOnlyDatabase);
    }
    else {
      // When metadata access depends on the connection, the databases are listed, then schemas are
      // read for each in-scope database this connection can reach; unreachable ones get a deferred
      // ListSchemasTask.
      if (isMetadataAccessDependsOnConnection()) {
        retrieveDatabases();
        BasicModModel model = getModel();
        Collection<? extends BasicDatabase> databasesToProcess = JBIterable.from(model.getRoot().getAllDatabases())
          .filter(candidate -> inIntrospectionScope(candidate))
          .toList();
        for (BasicDatabase db : databasesToProcess) {
          if (canAccessDatabaseInThisConnection(db)) {
            retrieveSchemasOfDatabase(db);
          }
          else {
            IntrospectionTask additionalTask = new ListSchemasTask(task.getDataSourceId(), db.getName());
            deferTask(additionalTask);
          }
        }
      }
      else {
        // Otherwise the shared once-only listing does the work for all databases.
        introspectNamespaces();
      }
      // Set in both branches so a later introspectAllAutomatically skips listing again.
      namespacesAreIntrospected = true;
    }
  }

  @Override
  protected void introspectGeneral(@NotNull DBTransaction tran){
    introspectAllAutomatically();
  }

  @Override
  protected void introspectDatabase(@NotNull DBTransaction tran, @NotNull DatabaseIntrospectionTask task) {
    BasicRoot root = getRoot();
    // A single-database root runs the automatic pass with no namespace restriction; a
    // multi-database root needs a resolvable database and refreshes its schema list before the
    // pass.
    if (root instanceof BasicSingleDatabaseRoot) {
      introspectAutoInTran(tran, null);
    }
    else if (root instanceof BasicMultiDatabaseRoot) {
      BasicDatabase database = getDatabaseOrSole(task);
      if (database == null) {
        throw new IllegalArgumentException("Cannot perform the database introspection task when the database is not properly specified in the task: " + task);
      }
      retrieveSchemasOfDatabase(database);
      introspectAutoInTran(tran, Collections.singleton(database));
    }
  }

  @Override
  protected void introspectSchemas(@NotNull DBTransaction tran, @NotNull SchemasIntrospectionTask task) {
    // Falls back to the current or sole database when the task names none; with several databases
    // and none current this throws.
    BasicDatabase database = getDatabaseOrSole(task);
    if (database == null) {
      throw new IllegalArgumentException("Cannot perform schemas introspection task because the related database is not properly specified: " + task);
    }
    List<@NotNull ? extends BasicSchema> schemas = ModelFun.elementsByNames(database.getSchemas(), task.getSchemaNames());
    introspectAutoInTran(tran, schemas);
  }

  /**
   * Resolves the task's database, else the current database, else the only database; with two
   * databases neither current the result is null.
   */
  private @Nullable BasicDatabase getDatabaseOrSole(@NotNull IntrospectionTask task) {
    BasicDatabase database = taskHelper.specifiedDatabaseOf(task);
    if (database == null) {
      database = getCurrentOrSole(getModel().getRoot().getAllDatabases());
    }
    return database;
  }

  @Override
  protected void introspectServerFragments(@NotNull DBTransaction tran, @NotNull ServerFragmentIntrospectionTask task) {
    // With JdbcNature server objects are unsupported, so this runs the full pass only for a nature
    // that reports server-object support.
    if (nature.getSupportServerObjects()) {
      introspectAllAutomatically();
    }
  }

  @Override
  protected void introspectDatabaseFragments(@NotNull DBTransaction tran, @NotNull DatabaseFragmentIntrospectionTask task) {
    // do nothing
  }

  @Override
  protected void introspectSchemaFragments(@NotNull DBTransaction tran, @NotNull SchemaFragmentIntrospectionTask task) {
    // Returns silently when the task's database or schema is not in the model; otherwise only that
    // schema is introspected.
    BasicDatabase database = taskHelper.specifiedDatabaseOf(task);
    if (database == null) return;
    BasicSchema schema = ModelFun.lookupSchema(database, task.getSchemaName());
    if (schema == null) return;
    introspectAuto(new BasicNamespace[]{schema});
  }

  @Override
  protected void introspectAutomatically(@NotNull DBTransaction tran, @Nullable Collection<? extends BasicNamespace> namespaces) {
    // Null or empty namespaces mean the full pass; otherwise only the given namespaces are used.
    if (namespaces == null || namespaces.isEmpty()) {
      introspectAllAutomatically();
    }
    else {
      introspectSpecifiedAreasAutomatically(namespaces.toArray(BasicNamespace[]::new));
    }
  }

  @Override
  protected void checkUptodate(@NotNull DBTransaction tran, @NotNull CheckUptodatenessIntrospectionTask task) {
    logWarn("JdbcIntrospector doesn't support outdated objects checking");
  }

  @Override
  public void introspectAuto() {
    // Requires an attached connection; fails with AssertionError otherwise.
    if (getDbConnection() == null) throw new AssertionError("Not connected to database");
    introspectAllAutomatically();
  }

  @Override
  public void introspectAuto(BasicNamespace @NotNull [] namespaces) {
    // An empty array means the full pass, the same as introspectAuto().
    if (getDbConnection() == null) throw new AssertionError("Not connected to database");
    if (namespaces.length > 0) {
      introspectSpecifiedAreasAutomatically(namespaces);
    }
    else {
      introspectAllAutomatically();
    }
  }

  /**
   * Lists namespaces first (a no-op when already done), then picks schemas either per reachable
   * database, deferring a database task for each unreachable one, or from the whole root by scope.
   */
  private void introspectAllAutomatically() {
    introspectNamespaces();
    if (introspectAutoFinished) return;
    BasicModModel model = getModel();
    BasicRoot root = model.getRoot();
    if (isMetadataAccessDependsOnConnection()) {
      Iterable<? extends BasicDatabase> databases = root.getAllDatabases();
      for (BasicDatabase db : databases) {
        if (!inIntrospectionScope(db)) continue;
        if (canAccessDatabaseInThisConnection(db)) {
          List<@NotNull BasicSchema> schemasToIntrospect = getDatabaseSchemasInScope(db);
          introspectSchemasInThisConnection(schemasToIntrospect);
        }
        else {
          IntrospectionTask additionalTask = IntrospectionTasks.prepareDatabaseTask(getDataSourceId(), db);
          deferTask(additionalTask);
        }
      }
    }
    else {
      // listAllSchemasToIntrospect uses inScope, so with no scope only the current database and
      // its current schemas are chosen.
      List<BasicSchema> schemasToIntrospect = listAllSchemasToIntrospect(root, getIntrospectionScope());
      introspectSchemasInThisConnection(schemasToIntrospect);
    }
    // Set only after all schema work returns, so a thrown exception leaves the next call free to
    // try again.
    introspectAutoFinished = true;
  }

  private @NotNull List<@NotNull BasicSchema> getDatabaseSchemasInScope(@NotNull BasicDatabase db) {
    // Keeps only namespaces inside the introspection scope and then only schema elements among
    // them.
    List<@NotNull BasicSchema> schemasToIntrospect = db.getSchemas().jbi()
      .filter(namespace -> inIntrospectionScope(namespace))
      .filter(BasicSchema.class)
      .toList();
    return schemasToIntrospect;
  }

  @Override
  protected @NotNull ConnectionApplicability checkConnectionApplicable(@NotNull IntrospectionTask task) {
    // A task without a resolvable database is fully applicable unless access depends on the
    // connection, when it is only partly applicable; otherwise applicability follows database
    // reachability.
    BasicDatabase taskDatabase = getDatabaseOrSole(task);
    if (taskDatabase == null) {
      return isMetadataAccessDependsOnConnection() ? ConnectionApplicability.connApplicablePartial : ConnectionApplicability.connApplicableFull;
    }
    return canAccessDatabaseInThisConnection(taskDatabase)
           ? ConnectionApplicability.connApplicableFull
           : ConnectionApplicability.connInapplicable;
  }

  /**
   * No connection means false; no accessibility matcher means every database counts as reachable.
   */
  private boolean canAccessDatabaseInThisConnection(@NotNull BasicDatabase database) {
    DatabaseConnectionCore connection = getDbConnection();
    if (connection == null) return false;
    DBConnectionAccessibilityMatcher accessibilityMatcher = getAccessibilityMatcher();
    if (accessibilityMatcher == null) return true;
    return accessibilityMatcher.isDatabaseAccessible(connection.getConnectionPoint(), database);
  }

  /**
   * Multi-database roots filter databases by scope and then their schemas; a single-database root
   * is its own database. Example: with no scope, current database "app" and current schema "main",
   * only app.main is returned.
   */
  private static List<BasicSchema> listAllSchemasToIntrospect(@NotNull BasicRoot root, @Nullable TreePattern scope) {
    ArrayList<BasicSchema> schemasToIntrospect = new ArrayList<>();
    if (root instanceof BasicMultiDatabaseRoot) {
      for (BasicDatabase database : ((BasicMultiDatabaseRoot)root).getDatabases()) {
        boolean ok = inScope(database, scope);

        if (ok) {
          listDatabaseSchemasToIntrospect(database, scope, schemasToIntrospect);
        }
      }
    }
    else if (root instanceof BasicSingleDatabaseRoot) {
      listDatabaseSchemasToIntrospect((BasicDatabase)root, scope, schemasToIntrospect);
    }
    return schemasToIntrospect;
  }

  public static void listDatabaseSchemasToIntrospect(@NotNull BasicDatabase database, @Nullable TreePattern scope, @NotNull Collection<BasicSchema> container) {
    for (BasicSchema schema : database.getSchemas()) {
      boolean ok = inScope(schema, scope);
      if (ok) {
        container.add(schema);
      }
    }
  }

  private static boolean inScope(@NotNull BasicNamespace namespace, @Nullable TreePattern scope) {
    // With a scope the data source schema mapping decides; without one only namespaces flagged
    // current match.
    return scope != null ? DataSourceSchemaMapping.matches(scope, namespace) : namespace.isCurrent();
  }

  private void introspectSpecifiedAreasAutomatically(final BasicNamespace @NotNull [] namespaces) {
    // Callers pass empty arrays to the full pass instead, so this path always gets at least one
    // namespace.
    assert namespaces.length > 0;
    introspectSchemasInThisConnection(schemas(namespaces));
  }

  private void introspectSchemasInThisConnection(@NotNull Collection<@NotNull BasicSchema> schemas) {
    // Wraps the work in a named section whose message lists the schema names.
    String sectionMessage = "Introspect " + CollectionFun.dumpToLongString(schemas, "schema", BasicNamespace::getName);
    doSection("Introspect:Schema", sectionMessage, () -> introspectSchemasInThisConnectionInner(schemas));
  }

  private void introspectSchemasInThisConnectionInner(@NotNull Collection<@NotNull BasicSchema> schemas) {
    BasicModModel model = getModel();
    // The metadata wrapper is created inside the modification so the helper's casing is refreshed
    // before any element is written; non-modifiable schemas are dropped by the class filter.
    model.modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMetaAndUpdateHelper();
      JBIterable<@NotNull BasicSchema> schemasIterable = JBIterable.from(schemas);
      introspectSchemas(meta, schemasIterable.filter(BasicModSchema.class));
    });
  }

  @Override
  public void introspectNamespaces() {
    // Requires a connection and, after a first successful run, does nothing.
    if (getDbConnection() == null) throw new AssertionError("Not connected to database");
    if (namespacesAreIntrospected) return;
    BasicModModel model = getModel();
    model.modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMetaAndUpdateHelper();

      // Lists databases (which also lists schemas of current databases), then on a multi-database
      // root lists schemas of every in-scope database.
      introspectDatabaseList(meta);
      if (root instanceof BasicModMultiDatabaseRoot) {
        JBIterable<? extends BasicModMateDatabase> databases = ((BasicModMultiDatabaseRoot)root).getDatabases()
          .jbi().filter(candidate -> inScope(candidate, getIntrospectionScope()));
        introspectSchemaList(meta, databases);
      }
    });
    namespacesAreIntrospected = true;
  }

  /**
   * Re-reads the database list without touching the once-only flag; introspectDatabaseList may
   * also refresh the current database's schemas.
   */
  private void retrieveDatabases() {
    BasicModModel model = getModel();
    model.modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMetaAndUpdateHelper();

      introspectDatabaseList(meta);
    });
  }

  private @NotNull DatabaseMetaDataWrapper createMetaAndUpdateHelper() {
    DatabaseMetaDataWrapper meta = createMeta();
    // Every caller goes through here so the helper always uses the casing of the metadata object
    // it was given.
    myHelper.setCasing(meta.getCasing());
    return meta;
  }

  @Override
  protected void retrieveSchemasOfDatabase(@NotNull DBTransaction tran, @NotNull BasicDatabase database) {
    retrieveSchemasOfDatabase(database);
  }

  protected void retrieveSchemasOfDatabase(@NotNull BasicDatabase database) {
    BasicModModel model = getModel();
    // Modifies only the given database and refreshes its schema list.
    model.modify(database, BasicModDatabase.class, db -> {
      DatabaseMetaDataWrapper meta = createMetaAndUpdateHelper();
      introspectSchemaList(meta, JBIterable.of(db));
    });
  }

  @Override
  public void introspectDatabaseSchemas(BasicDatabase @NotNull ... databases) {
    if (getDbConnection() == null) throw new AssertionError("Not connected to database");
    BasicModModel model = getModel();
    model.modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMetaAndUpdateHelper();
      // Databases that are not modifiable model elements are skipped by the filter.
      introspectSchemaList(meta, JBIterable.of(databases).filter(BasicModDatabase.class));
    });
  }

  private void introspectSchemas(@NotNull DatabaseMetaDataWrapper meta, @NotNull JBIterable<BasicModSchema> schemas) {
    // A failure to read table types is reported and leaves the types null, so tables are then
    // listed without a type filter.
    try {
      myTableTypes = meta.getAllTableTypes();
    } catch (SQLException e) {
      getErrorSink().accept("Failed to retrieve table types", e);
      myTableTypes = null;
    }

    // Each reported type name is mapped to an object kind; for types "TABLE" and "VIEW" the set
    // holds the kinds those names map to, and families of other kinds are skipped.
    myTableKinds = ArrayUtil.isEmpty(myTableTypes)
                   ? null
                   : JBIterable.of(myTableTypes)
                     .transform(name -> JdbcIntrospectorHelper.JdbcTableType.findByName(name).getKind())
                     .toSet();

    // Schemas are grouped by their catalog as the helper resolves it, so each catalog is switched
    // to once per pass.
    MultiMap<BasicModNamespace,BasicModSchema> byCatalog = MultiMap.create();
    for (BasicModSchema schema : schemas) {
      byCatalog.putValue(myHelper.getDatabase(schema), schema);
    }
    String catalog = null;
    try {
      // The current catalog is read before the passes switch catalogs; if this read fails the
      // passes are skipped and only the error is reported.
      catalog = JdbcNativeUtil.computeRemote(() -> meta.getConnection().getRemoteConnection().getCatalog());
      introspectSchemasByCatalogs(meta, byCatalog);
    }
    catch (SQLException e) {
      getErrorSink().accept("Failed to get current catalog", e);
    }
    finally {
      // Restores the original catalog after the passes, including after a failure; nothing is
      // restored when the catalog was null.
      if (catalog != null) {
        String finalCatalog = catalog;
        JdbcNativeUtil.performSafe(() -> meta.getConnection().getRemoteConnection().setCatalog(finalCatalog));
      }
    }
  }

  private void introspectSchemasByCatalogs(@NotNull DatabaseMetaDataWrapper meta, @NotNull MultiMap<BasicModNamespace,BasicModSchema> byCatalog) {
    // Without a connection nothing is introspected and only a warning is logged.
    DatabaseConnectionCore connection = getDbConnection();
    if (connection == null) {
      logWarn("Cannot introspectSchemasByCatalogs — the connection is null");
      return;
    }
    // The start time, truncated to seconds, is recorded on every schema at the end, so it marks
    // when reading began rather than ended.
    Instant beginTimestamp = CalendarFun.currentInstantTruncatedToSeconds();

    // First pass creates the top-level objects; later passes look them up through their families,
    // so the order of passes matters.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      introspectTablesInSchema(meta, s);
      introspectRoutinesInSchema(meta, s);
      introspectTypesInSchema(meta, s);
    });
    // Columns, routine arguments and type attributes are read only after all tables, routines and
    // types of every catalog exist.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      introspectColumnsInSchema(meta, s);
      introspectPrototypesInSchema(meta, s);
      introspectTypeAttributesInSchema(meta, s);
    });
    // Keys are read without cleanup; their leftovers are removed only after foreign keys and
    // indices of all tables in the schema have been read.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      ModNamingFamily<BasicModNamedElement> tables = JdbcIntrospectorLegacyModelUtils.familyOf(s, ObjectKind.TABLE);
      if (tables != null) {
        tables.forEach(t -> {
          introspectTableKeys(meta, (BasicModTableOrView)t, false);
        });
        tables.forEach(t -> {
          introspectTableForeignKeys(meta, (BasicModTableOrView)t);
        });
        tables.forEach(t -> {
          introspectTableIndices(meta, (BasicModTableOrView)t);
        });
        tables.forEach(t -> {
          cleanupFamily(((BasicModMixinElement)t).familyOf(ObjectKind.KEY));
        });
      }
    });
    // Sources are loaded only when a loader exists, inside the model's source-writing block, with
    // a cancellation check before each schema.
    if (mySrcLoader != null) {
      getModel().writeSources(() -> {
        forEachSchemaInCatalog(meta, byCatalog, s -> {
          checkProgressCanceled();
          setProgressIndicatorText(DatabaseBundle.message("progress.text.sources.in", MetaDataUtil.qName(s)), false);
          mySrcLoader.loadSources(DasUtil.dasTraverser().withRoot(s).filter(BasicModSourceAware.class), connection);
        });
      });
    }
    // Reached only when no earlier pass threw, so a failed run leaves the previous timestamps in
    // place.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      s.setLastIntrospectionLocalTimestamp(beginTimestamp);
    });
  }

  private static void forEachCatalog(@NotNull DatabaseMetaDataWrapper meta, @NotNull MultiMap<BasicModNamespace,BasicModSchema> grouped, @NotNull Consumer<Iterable<BasicModSchema>> process) {
    for (Map.Entry<BasicModNamespace, Collection<BasicModSchema>> entry : grouped.entrySet()) {
      // A group with no catalog element skips the switch and runs on whatever catalog the
      // connection has at that moment.
      String catalog = entry.getKey() == null ? null : entry.getKey().getName();
      if (catalog != null) {
        JdbcNativeUtil.performSafe(() -> meta.getConnection().getRemoteConnection().setCatalog(catalog));
      }
      process.accept(entry.getValue());
    }
  }

  private static void forEachSchemaInCatalog(@NotNull DatabaseMetaDataWrapper meta, @NotNull MultiMap<BasicModNamespace,BasicModSchema> grouped, @NotNull Consumer<BasicModSchema> process) {
    // Flattens each catalog group into single-schema calls for the consumer.
    forEachCatalog(meta, grouped, ss -> ss.forEach(process));
  }

  // public API for tables

  public void introspectTablesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    // Marks the table-like families pending, lists the schema's tables with the known type filter
    // and recreates them, then cleans up; cleanup runs even after a failure, so tables not yet
    // read when the error happened stay pending and are removed.
    setProgressIndicatorText(DatabaseBundle.message("progress.text.table.list.in", MetaDataUtil.qName(schema)), true);
    JBIterable<ModFamily<? extends BasicModTableOrView>> families = getTableFamilies(schema);
    families.forEach(ModFamily::markChildrenAsSyncPending);
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Table> tableIt = meta.tables(asSchema(schema), null, myTableTypes)) {
      for (DatabaseMetaDataWrapper.Table table : JBIterable.once(tableIt)) {
        checkProgressCanceled();

        myHelper.createTable(schema, table);
      }
    }
    catch (SQLException e) {
      getErrorSink().accept("Failed to retrieve tables in " + MetaDataUtil.qName(schema), e);
    }
    families.forEach(JdbcIntrospector::cleanupFamily);
  }

  private @NotNull JBIterable<ModFamily<? extends BasicModTableOrView>> getTableFamilies(@NotNull BasicModSchema schema) {
    // Candidate kinds are the table and view kinds plus sequences and synonyms; when table kinds
    // are known only those kinds are kept, and kinds the schema has no family for are dropped.
    // Example: with kinds {TABLE}, view families are neither marked nor cleaned.
    final JBIterable<ObjectKind> kinds = JBIterable.from(ModelConsts.TABLE_OR_VIEW_KINDS).append(ObjectKind.SEQUENCE).append(ObjectKind.SYNONYM);
    JBIterable<ModFamily<? extends BasicModTableOrView>> iterable = (myTableKinds == null ? kinds : kinds.filter(myTableKinds::contains))
      .<ModFamily<? extends BasicModTableOrView>>transform(k -> JdbcIntrospectorLegacyModelUtils.familyOf(schema, k))
      .filter(Conditions.notNull());
    return iterable;
  }

  public void introspectTableKeys(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModTableOrView table, boolean cleanup) {
    // Only real tables with a key family are read; views and other kinds return before anything is
    // marked.
    ModFamily<?> keys = ((BasicModMixinElement)table).familyOf(ObjectKind.KEY);
    if (table.getKind() != ObjectKind.TABLE || keys == null) return;
    setProgressIndicatorText(DatabaseBundle.message("progress.text.keys.in", MetaDataUtil.qName(table)), true);
    keys.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keyIt = meta.tableKeys(myHelper.asTable(table))) {
      myHelper.createKeys(table, keyIt);
    }
    catch (Exception ex) {
      getErrorSink().accept(MetaDataUtil.qName(table), ex);
    }
    // The caller chooses whether pending keys are removed now or later.
    if (cleanup) cleanupFamily(keys);
  }

  public void introspectTableForeignKeys(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModTableOrView table) {
    ModFamily<?> fKeys = ((BasicModMixinElement)table).familyOf(ObjectKind.FOREIGN_KEY);
    // Skips anything that is not a table or has no foreign-key family; failures are reported per
    // table and cleanup still runs.
    if (table.getKind() != ObjectKind.TABLE || fKeys == null) return;
    setProgressIndicatorText(DatabaseBundle.message("progress.text.foreign.keys.in", MetaDataUtil.qName(table)), true);
    fKeys.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn> fkColumnIt = meta.tableFKeyColumns(myHelper.asTable(table))) {
      myHelper.createForeignKeys(table, fkColumnIt);
    }
    catch (Exception ex) {
      getErrorSink().accept(MetaDataUtil.qName(table), ex);
    }
    cleanupFamily(fKeys);
  }

  private void introspectTableIndices(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModTableOrView table) {
    ModFamily<?> indices = ((BasicModMixinElement)table).familyOf(ObjectKind.INDEX);
    // Same flow as keys and foreign keys, for indices, with cleanup always done here.
    if (table.getKind() != ObjectKind.TABLE || indices == null) return;
    setProgressIndicatorText(DatabaseBundle.message("progress.text.indices.in", MetaDataUtil.qName(table)), true);
    indices.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indexColumnIt = meta.tableIndexColumns(myHelper.asTable(table))) {
      myHelper.createIndices(table, indexColumnIt);
    }
    catch (Exception ex) {
      getErrorSink().accept(MetaDataUtil.qName(table), ex);
    }
    cleanupFamily(indices);
  }

  public void introspectColumnsInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    setProgressIndicatorText(DatabaseBundle.message("progress.text.table.columns.in", MetaDataUtil.qName(schema)), true);

    // Tables are gathered from the same families that the table pass used.
    JBIterable<BasicModTableOrView> tables = getTableFamilies(schema).flatten(f -> f).filter(BasicModTableOrView.class);

    // Map from table name to element; if two families held the same name the later one would win.
    Map<String, BasicModTableOrView> name2Table = new HashMap<>();
    for (BasicModTableOrView table : tables) {
      markChildrenAsSyncPending(JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.COLUMN));
      name2Table.put(table.getName(), table);
    }

    // Columns of all schema tables are retrieved at once
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.TableColumn> columnIt = meta.tableColumns(asSchema(schema), null, name2Table.keySet())) {
      for (DatabaseMetaDataWrapper.Table table : JBIterable.once(columnIt)) {
        checkProgressCanceled();
        // Each metadata group of column rows is matched to its table by name and handed to the
        // helper.
        myHelper.createColumns(name2Table.get(table.name), columnIt.groupIt());
      }
    }
    catch (SQLException e) {
      getErrorSink().accept(MetaDataUtil.qName(schema), e);
    }

    // Column cleanup runs for every table even after a failure, so columns not reached are
    // removed.
    for (BasicModTableOrView table : tables) {
      cleanupFamily(((BasicModMixinElement)table).familyOf(ObjectKind.COLUMN));
    }
  }

  private void introspectTypeAttributesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    // Returns early when the schema has no object types, before any attribute family is touched.
    checkProgressCanceled();
    ModNamingFamily<?> types = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.OBJECT_TYPE);
    if (types == null || types.isEmpty()) return;
    setProgressIndicatorText(DatabaseBundle.message("progress.text.type.attributes.in", MetaDataUtil.qName(schema)), false);
    Map<String, BasicModElement> name2Type = new HashMap<>();
    for (BasicModElement type : types) {
      markChildrenAsSyncPending(JdbcIntrospectorLegacyModelUtils.familyOf(type, ObjectKind.OBJECT_ATTRIBUTE));
      name2Type.put(type.getName(), type);
    }

    // Attributes of all object types in the schema are read in one call, limited to the known type
    // names.
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.UserDefinedType, DatabaseMetaDataWrapper.UserDefinedTypeAttribute> attrIt = meta.userDefinedTypeAttributes(asSchema(schema), null, name2Type.keySet())) {
      for (DatabaseMetaDataWrapper.UserDefinedType type : JBIterable.once(attrIt)) {
        checkProgressCanceled();
        myHelper.createUserDefinedTypeAttributes(name2Type.get(type.name), attrIt.groupIt());
      }
    }
    catch (SQLException e) {
      getErrorSink().accept(MetaDataUtil.qName(schema), e);
    }

    for (BasicModElement type : types) {
      cleanupFamily(((BasicModMixinElement)type).familyOf(ObjectKind.OBJECT_ATTRIBUTE));
    }
  }

  // helpers

  private @NotNull DatabaseMetaDataWrapper.Schema asSchema(@NotNull BasicModSchema schema) {
    // Fills a missing database on the descriptor from the catalog recorded in fillSchemas.
    DatabaseMetaDataWrapper.Schema s = myHelper.asSchema(schema);
    if (s.database == null) s.database = database;
    return s;
  }

  // PPs

  private void introspectPrototypesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    // Reads the arguments of every routine, including routines inside packages, in one call per
    // schema.
    setProgressIndicatorText(DatabaseBundle.message("progress.text.prototypes.in", MetaDataUtil.qName(schema)), true);

    JBIterable<ModFamily<?>> routineFamilies = getRoutineFamilies(schema);
    JBIterable<BasicModRoutine> routines = routineFamilies.flatten(f -> f).filter(BasicModRoutine.class);

    // The routine map is filled with every known routine so the metadata rows can be matched back
    // to model elements; guessType is passed to the metadata reader as a callback.
    JdbcIntrospectorHelper.RoutineMap map = myHelper.createRoutineMap();
    for (BasicModRoutine routine : routines) {
      markChildrenAsSyncPending(JdbcIntrospectorLegacyModelUtils.familyOf(routine, ObjectKind.ARGUMENT));
      map.put(routine);
    }

    // Arguments of all routines in the schema are retrieved at once
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Routine, DatabaseMetaDataWrapper.RoutineArgument> argumentIt = meta.routineArguments(asSchema(schema), null, map::guessType)) {
      for (DatabaseMetaDataWrapper.Routine routine : JBIterable.once(argumentIt)) {
        checkProgressCanceled();
        myHelper.createArguments(map.get(routine), argumentIt.groupIt());
      }
    }
    catch (SQLException e) {
      getErrorSink().accept(MetaDataUtil.qName(schema), e);
    }

    for (BasicModRoutine routine : routines) {
      cleanupFamily(((BasicModMixinElement)routine).familyOf(ObjectKind.ARGUMENT));
    }
    // All routine families are sorted after arguments are rebuilt.
    routineFamilies.forEach(ModFamily::sort);
  }

  private void introspectRoutinesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    // Marks routine families, including package ones, pending, lists the schema's routines with no
    // name pattern and recreates them, then cleans up.
    setProgressIndicatorText(DatabaseBundle.message("progress.text.routine.list.in", MetaDataUtil.qName(schema)), true);
    JBIterable<ModFamily<?>> routineFamilies = getRoutineFamilies(schema);
    routineFamilies.forEach(ModFamily::markChildrenAsSyncPending);
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Routine> routineIt = meta.routines(asSchema(schema), null, null)) {
      for (DatabaseMetaDataWrapper.Routine routine : JBIterable.once(routineIt)) {
        checkProgressCanceled();

        myHelper.createRoutine(schema, routine);
      }
    }
    catch (SQLException e) {
      getErrorSink().accept("Failed to retrieve routines in " + MetaDataUtil.qName(schema), e);
    }
    routineFamilies.forEach(JdbcIntrospector::cleanupFamily);
  }

  private void introspectAdditionalTypes(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    ObjectKind target = null;
    String scName = schema.getName();
    // Only a Sybase schema named "dbo", compared without case so "DBO" also matches, gets the
    // server's type list as alias types; all other schemas return at once.
    if (myHelper.getDbms().isSybase() && "dbo".equalsIgnoreCase(scName)) {
      target = ObjectKind.ALIAS_TYPE;
    }
    if (target == null) return;
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Type> typesIt = meta.types()) {
      for (DatabaseMetaDataWrapper.Type type : JBIterable.once(typesIt)) {
        checkProgressCanceled();
        myHelper.createType(schema, type, target);
      }
    }
    catch (SQLException e) {
      getErrorSink().accept("Failed to retrieve types in " + MetaDataUtil.qName(schema), e);
    }
  }

  private void introspectTypesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    setProgressIndicatorText(DatabaseBundle.message("progress.text.types.list.in", MetaDataUtil.qName(schema)), true);

    JBIterable<ModFamily<?>> userDefinedTypeFamilies = getUserDefinedTypeFamilies(schema);
    // Returns before touching anything when the schema has no user-defined type families.
    if (userDefinedTypeFamilies.isEmpty()) return;
    userDefinedTypeFamilies.forEach(ModFamily::markChildrenAsSyncPending);

    try (ClosableIt<? extends DatabaseMetaDataWrapper.UserDefinedType> userDefinedTypesIt = meta.userDefinedTypes(asSchema(schema), null)) {
      for (DatabaseMetaDataWrapper.UserDefinedType userDefinedType : JBIterable.once(userDefinedTypesIt)) {
        checkProgressCanceled();
        myHelper.createUserDefinedType(schema, userDefinedType);
      }
    }
    catch (SQLException e) {
      getErrorSink().accept("Failed to retrieve user types in " + MetaDataUtil.qName(schema), e);
    }

    // Runs before cleanup so alias types it creates take part in the same pending and cleanup
    // cycle.
    introspectAdditionalTypes(meta, schema);
    userDefinedTypeFamilies.forEach(JdbcIntrospector::cleanupFamily);
  }

  // PPs for databases

  private void introspectDatabaseList(@NotNull DatabaseMetaDataWrapper meta) {
    // With a database family outside schema-db mode the real database list is read; otherwise
    // schemas are listed without databases, and database entries still pending afterwards are
    // removed.
    ModNamingFamily<?> databases = JdbcIntrospectorLegacyModelUtils.familyOf((BasicModElement)getModel().getRoot(), ObjectKind.DATABASE);
    if (databases != null && !myHelper.isSchemaDbMode()) {
      introspectDatabaseListImpl(meta);
    }
    else {
      markChildrenAsSyncPending(databases);
      introspectSchemaList(meta, JBIterable.empty());
      cleanupFamily(databases);
      updateDatabaseFlags(databases);
    }
  }

  private void introspectDatabaseListImpl(@NotNull DatabaseMetaDataWrapper meta) {
    ModNamingFamily<?> databases = JdbcIntrospectorLegacyModelUtils.familyOf((BasicModElement)getModel().getRoot(), ObjectKind.DATABASE);
    // Without a database family there is nothing to list; driver failures here abort introspection
    // instead of being reported and skipped.
    if (databases == null) return;
    databases.markChildrenAsSyncPending();
    boolean haveDb;
    try (ClosableIt<String> dbIt = meta.databases()) {
      haveDb = fillDatabases(dbIt);
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve databases", e);
    }
    // Old databases are removed only when the driver listed at least one; with an empty list
    // existing entries stay, and schemas are listed without a database.
    if (haveDb) {
      cleanupFamily(databases);
      updateDatabaseFlags(databases);
      // Only databases flagged current get their schema lists refreshed here.
      introspectSchemaList(meta, JBIterable.from(databases).filter(BasicModDatabase.class).filter(candidate -> candidate.isCurrent()));
    }
    else {
      introspectSchemaList(meta, JBIterable.empty());
      updateDatabaseFlags(databases);
    }
  }

  private void introspectSchemaList(@NotNull DatabaseMetaDataWrapper meta, @NotNull JBIterable<? extends BasicModDatabase> databases) {
    for (BasicModDatabase db : databases) {
      // Each database's schema family is marked pending before reading, so schemas no longer
      // reported can be removed.
      db.getSchemas().markChildrenAsSyncPending();
    }
    // In schema-db mode every database name is turned into a schema with an empty database name,
    // and fillSchemas does the cleanup.
    if (myHelper.isSchemaDbMode()) {
      // each database is listed as a schema
      try (ClosableIt<String> dbIt = meta.databases()) {
        fillSchemas(dbIt.map(name -> new DatabaseMetaDataWrapper.Schema("", name)));
      }
      catch (SQLException e) {
        throw new GenericIntrospectionException("Failed to retrieve schemas", e);
      }
    }
    else {
      // The root itself is excluded from the requested database names, since a single-database
      // root is both root and database.
      try (ClosableIt<DatabaseMetaDataWrapper.Schema> schemaIt = meta.schemas(databases.filter(Conditions.notInstanceOf(BasicRoot.class)).transform(DasUtil.TO_NAME))) {
        fillSchemas(schemaIt);
      }
      catch (SQLException e) {
        throw new GenericIntrospectionException("Failed to retrieve schemas", e);
      }
      for (BasicModDatabase db : databases) {
        cleanupFamily(db.getSchemas());
      }
    }
  }

  /**
   * Prefers the namespace matching the connection's names; otherwise returns the only one; with
   * several and none current the result is null.
   */
  private <T extends BasicNamespace> @Nullable T getCurrentOrSole(@NotNull Iterable<? extends T> namespaces) {
    JBIterable<? extends T> nsp = JBIterable.from(namespaces);
    T current = nsp.filter(namespace -> isCurrent(namespace)).first();
    if (current != null) {
      return current;
    }
    else if (nsp.size() == 1) {
      return nsp.first();
    }
    return null;
  }

  /**
   * When the root owns a schema family all schemas go there; otherwise the helper resolves a
   * database per schema and each distinct schema family is marked pending the first time it is
   * seen.
   */
  private void fillSchemas(Iterator<DatabaseMetaDataWrapper.Schema> schemaIt) {
    Set<ModNamingFamily<? extends BasicModSchema>> schemaFamilies = new LinkedHashSet<>();
    ModNamingFamily<? extends BasicModSchema> root = JdbcIntrospectorLegacyModelUtils.familyOf((BasicModElement)getModel().getRoot(), ObjectKind.SCHEMA);
    if (root != null) {
      root.markChildrenAsSyncPending();
      schemaFamilies.add(root);
    }
    for (DatabaseMetaDataWrapper.Schema schema : JBIterable.once(schemaIt)) {
      if (root == null) {
        BasicModDatabase database = myHelper.createDatabaseFor(schema);
        ModNamingFamily<? extends BasicModSchema> schemas = database == null ? null : JdbcIntrospectorLegacyModelUtils.familyOf(database, ObjectKind.SCHEMA);
        // The set's add returns true only on first insertion, so a family is never marked twice
        // while its new children are being created.
        if (schemas != null && schemaFamilies.add(schemas)) {
          schemas.markChildrenAsSyncPending();
        }
      }
      else if (this.database == null) {
        // Only the first schema's database is recorded; later ones do not change it.
        this.database = schema.database;
      }
      myHelper.createSchema(schema);
    }
    // Every touched family is cleaned up and gets its current flag set.
    schemaFamilies.forEach(schemas -> {
      cleanupFamily(schemas);
      updateSchemaFlags(schemas);
    });
  }

  private void updateSchemaFlags(ModNamingFamily<? extends BasicModSchema> schemas) {
    // When no schema is current and there are several, the existing flags are left as they are.
    BasicModSchema curSc = getCurrentOrSole(schemas);
    if (curSc != null) {
      schemas.forEach(s -> s.setCurrent(s == curSc));
      curSc.setCurrent(true);
    }
  }

  /**
   * Returns true when the driver listed at least one database name.
   */
  private boolean fillDatabases(Iterator<String> dbIt) {
    boolean empty = true;
    for (String db : JBIterable.once(dbIt)) {
      empty = false;
      myHelper.createDatabase(db);
    }
    return !empty;
  }

  private void updateDatabaseFlags(@Nullable ModNamingFamily<?> root) {
    // Unlike schema flags, every database is reset here: with no current or sole database all
    // flags become false.
    JBIterable<BasicModMateDatabase> databases = JBIterable.from(root).filter(BasicModMateDatabase.class);
    BasicModMateDatabase curDb = getCurrentOrSole(databases);
    for (BasicModMateDatabase database : databases) {
      database.setCurrent(database == curDb);
    }
    if (curDb != null) {
      curDb.setCurrent(true);
    }
  }

  private boolean isCurrent(@Nullable BasicNamespace nsp) {
    // Dispatches on the namespace type; any other namespace, or null, is never current.
    return nsp instanceof BasicDatabase ? this.isCurrent((BasicDatabase)nsp) :
           nsp instanceof BasicSchema ? this.isCurrent((BasicSchema)nsp) :
           false;
  }

  private boolean isCurrent(@Nullable BasicDatabase db) {
    // Compares the database name to the connection's database name exactly, with case preserved.
    return db != null && myInfo != null && db.getName().equals(myInfo.databaseName);
  }

  private boolean isCurrent(@Nullable BasicSchema sc) {
    // In schema-db mode schemas compare to the database name; otherwise to the schema name, or,
    // when the connection reports no schema, to the user name, so with user "app_user" and no
    // schema the schema "app_user" is current.
    return sc != null && myInfo != null && (myHelper.isSchemaDbMode() ? sc.getName().equals(myInfo.databaseName)
                                                                      : sc.getName().equals(myInfo.schemaName) ||
                                                                        myInfo.schemaName == null && sc.getName().equals(myInfo.userName));
  }

  private @NotNull DatabaseMetaDataWrapper createMeta() {
    // Missing connection, null metadata and SQL failures all become introspection exceptions; the
    // returned wrapper reports row-level errors to the same error sink.
    if (getDbConnection() == null) throw new GenericIntrospectionException("Failed to get connection", null);
    try {
      RemoteDatabaseMetaData metaData = getDbConnection().getRemoteMetaData();
      if (metaData == null) throw new GenericIntrospectionException("Connection#getMetaData() returns null. No introspection could be performed", null);
      return DatabaseMetaDataWrapper.create(
        getDbConnection(),
        metaData
      ).withErrorSink(getErrorSink());
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve meta data", e);
    }
  }

  private @NotNull Collection<@NotNull BasicSchema> schemas(final BasicNamespace @Nullable ... namespaces) {
    // Starts from the whole model, or from the given namespaces when any are passed.
    JBTreeTraverser<DasObject> traverser = getModel().traverser();
    if (namespaces != null && namespaces.length != 0) {
      traverser = traverser.withRoots(JBIterable.of((DasObject[])namespaces)); // In JDBC we can introspect specified namespaces even if out of scope
    }
    // Traversal descends only through databases, so given databases yield their schemas; a schema
    // is kept when it is in scope or was passed explicitly.
    List list = traverser
      .expand(Conditions.instanceOf(BasicDatabase.class))
      .filter(BasicSchema.class)
      .filter(schema -> inIntrospectionScope(schema) || namespaces != null && ArrayUtil.indexOf(namespaces, schema) != -1)
      .toList();
    return list;
  }

  // helpers

  public @NotNull JBIterable<ModFamily<?>> getRoutineFamilies(@NotNull BasicModSchema schema) {
    // Collects the schema's routine family, its package family and the routine family of each
    // package; packages without a routine family are skipped.
    JBIterable<ModFamily<?>> routineFamilies = JBIterable.of(((BasicModMixinElement)schema).familyOf(ObjectKind.ROUTINE));
    final ModFamily<?> packages = ((BasicModMixinElement)schema).familyOf(ObjectKind.PACKAGE);
    if (packages != null) {
      JBIterable<ModFamily<?>> pkg = JBIterable.of(packages);
      routineFamilies = routineFamilies
        .append(pkg)
        .append(pkg.flatten(f -> f)
                .transform(o -> ((BasicModMixinElement)o).familyOf(ObjectKind.ROUTINE))
                .filter(Conditions.notNull())
        );
    }
    return routineFamilies;
  }

  public @NotNull JBIterable<ModFamily<?>> getUserDefinedTypeFamilies(@NotNull BasicModSchema schema) {
    // Returns whichever of the four user-defined type families exist on the schema.
    return JBIterable.of(ObjectKind.ALIAS_TYPE, ObjectKind.COLLECTION_TYPE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE_TYPE)
      .<ModFamily<?>>transform(schema::familyOf)
      .filter(Conditions.notNull());
  }

  private static void markChildrenAsSyncPending(@Nullable ModFamily<?> f) {
    if (f == null) return;
    f.markChildrenAsSyncPending();
  }

  /**
   * Removes children still marked pending, then sorts the family; a null family is ignored.
   */
  private static void cleanupFamily(@Nullable ModFamily<?> f) {
    if (f == null) return;
    f.removeSyncPendingChildren();
    f.sort();
  }

  @Override
  public void introspectSessionState() {
    // Without a connection only a warning is logged; otherwise the connection's server version is
    // written to the root.
    DatabaseConnectionCore connection = getDbConnection();
    if (connection == null) {
      logWarn("Cannot introspectSchemasByCatalogs — the connection is null");
      return;
    }
    final Version version = connection.getVersion();
    getModel().modify(BasicModRoot.class, root -> {
      root.setServerVersion(version);
    });
  }

  @Override
  public void introspectServerObjects() {
    // do nothing
  }

  @Override
  public @NotNull Map<BasicElement,String[]> introspectNativeDefinitions(@NotNull Iterable<? extends BasicElement> elements,
                                                                         boolean withNestedElements) {
    // No native definitions are produced for any element.
    return Collections.emptyMap();
  }

  /**
   * Nature of the JDBC introspector, reporting no support for server objects, level-by-level or
   * fragment introspection, and no fragment kinds.
   */
  @SuppressWarnings("ClassNameSameAsAncestorName")
  public static class JdbcNature implements Nature {
    @Override
    public boolean getSupportServerObjects() {
      return false;
    }

    @Override
    public boolean getSupportLevelByLevelIntrospection() {
      return false;
    }

    @Override
    public boolean getSupportFragmentIntrospection() {
      return false;
    }

    @Override
    public @NotNull Set<ObjectKind> getSupportFragmentKinds() {
      return Collections.emptySet();
    }
  }

  /**
   * Thrown when connection metadata, the database list or the schema list cannot be read, aborting
   * the run; per-schema failures go to the error sink instead.
   */
  private static class GenericIntrospectionException extends DBIntrospectionException {
    GenericIntrospectionException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
