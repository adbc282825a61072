/*
 * Wraps JDBC database metadata for introspection, turning its result sets into lazy closable
 * iterators over small mutable records such as Schema, Table, TableColumn, Routine, and key,
 * foreign key and index columns. A per-DBMS factory registered on the extension point picks the
 * wrapper class. The constructor puts a logging proxy in front of the metadata when fine-level
 * audit logging is on. Most queries go through computeMetaDataOr, which wires each iterator to the
 * audit logger and error sink via setUp and turns "unimplemented" driver errors into an empty or
 * absent iterator. Name patterns are escaped with a lazily cached search-string escape, and
 * several lookups retry with quoted names or broader patterns when the first attempt fails.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DataSourceInfo;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.JdbcIntrospectorNoEscapingOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.audit.DatabaseGlobalAuditService;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.Casing;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.Remote;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.AutoCloseableGuard.guarded;
import static com.intellij.database.util.DbUtil.intern;
import static com.intellij.openapi.util.text.StringUtil.containsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.openapi.util.text.StringUtil.trim;

/**
 * Can be used to wrap metadata with additions methods or override some behaviour
 */
public class DatabaseMetaDataWrapper {

  /**
   * Extension point keyed by DBMS; create asks it for the factory matching the connection's DBMS,
   * so a dialect can supply its own subclass of this wrapper.
   */
  public static final DbmsExtension<MDFactory> EP = new DbmsExtension<>("com.intellij.database.jdbcMetadataWrapper");

  protected static final Logger LOG = Logger.getInstance(DatabaseMetaDataWrapper.class);

  protected final DatabaseConnectionCore myConnection;
  /**
   * Either the driver metadata itself or the tracing proxy around it; every metadata call in this
   * class goes through this field, directly or via getMetaData.
   */
  private final RemoteDatabaseMetaData myMetaData;
  private final java.util.logging.Logger myDbLogger;
  /**
   * Filled lazily by getQuote; null means the driver has not been asked yet.
   */
  private String myQuote;
  /**
   * Filled lazily by getPatternEscape; an empty string means patterns are passed to the driver
   * unescaped.
   */
  private String myPatternEscape;
  /**
   * Receives non-fatal failures; onError and getAllTableTypes call it directly, so it has to be
   * set with withErrorSink before any method that reports errors runs.
   */
  private BiConsumer<@Nullable String, @Nullable Throwable> myErrorSink;

  /**
   * Returns this so the sink can be chained right after create.
   */
  public @NotNull DatabaseMetaDataWrapper withErrorSink(BiConsumer<@Nullable String, @Nullable Throwable> errorSink) {
    myErrorSink = errorSink;
    return this;
  }

  public @Nullable BiConsumer<@Nullable String, @Nullable Throwable> getErrorSink() {
    return myErrorSink;
  }

  public void onError(String title, Throwable e) {
    myErrorSink.accept(title, e);
  }

  public DatabaseConnectionCore getConnection() {
    return myConnection;
  }

  public @NotNull Dbms getDbms() {
    return myConnection.getDbms();
  }

  /**
   * Builds the wrapper through the factory registered for the connection's DBMS; the base
   * MDFactory returns a plain DatabaseMetaDataWrapper.
   */
  public static @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData metaData) {
    var dbms = connection.getDbms();
    return EP.forDbms(dbms).create(connection, metaData);
  }

  public DatabaseMetaDataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData data) {
    myConnection = connection;
    myDbLogger = DatabaseGlobalAuditService.logger(connection.getAuditService().getProject(), connection);
    // Tracing is decided once, here: raising the log level later does not add the proxy to this
    // instance, and lowering it does not remove it.
    myMetaData = myDbLogger.isLoggable(Level.FINE) ? tracingProxy(data) : data;
  }

  /**
   * Logs each call's name and arguments at fine level, then its result unless that result is a
   * Remote object such as a result set handle. A failing call is logged together with its
   * exception. The cause is then rethrown, so callers see the driver's own SQLException rather
   * than the reflection wrapper.
   */
  private RemoteDatabaseMetaData tracingProxy(RemoteDatabaseMetaData data) {
    return (RemoteDatabaseMetaData)ReflectionUtil.proxy(getClass().getClassLoader(), RemoteDatabaseMetaData.class, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // For a call with no arguments, args is null and deepToString gives "null", as in
        // getCatalogs(null); getSchemas("db", "%") is logged as getSchemas([db, %]).
        String invocationSignature = method.getName() + "(" + Arrays.deepToString(args) + ")";
        myDbLogger.fine(invocationSignature);
        try {
          Object res = method.invoke(data, args);
          if (!(res instanceof Remote)) {
            myDbLogger.fine("result: " + res);
          }
          return res;
        }
        catch (InvocationTargetException e) {
          String msg = "Failed to invoke " + invocationSignature + ": " + e.getMessage();
          myDbLogger.log(Level.FINE, msg, e);
          throw e.getCause();
        }
      }
    });
  }

  /**
   * Iterators built in this class pass through here so they log to the same audit logger and
   * report row errors to the same sink as this wrapper.
   */
  public <U, T extends ClosableIt.ResultSetDelegateIt<U>> T setUp(T it) {
    it.withDbLogger(myDbLogger);
    it.withErrorSink(getErrorSink());
    return it;
  }

  public @NotNull ClosableIt<String> databases() throws SQLException {
    var res = catalogs();
    res.map(name -> notNullize(name));
    return res;
  }

  /**
   * Lists catalogs from getCatalogs. If that call throws an SQL or runtime error, this falls back
   * to a one-element list holding the connection's current catalog, which may be null. A failure
   * in that fallback call itself is thrown out of this method.
   */
  protected ClosableIt<String> catalogs() throws SQLException {
    try {
      var rs = JdbcNativeUtil.computeRemote(() -> getMetaData().getCatalogs());
      return setUp(new ClosableIt.ResultSetDelegateIt<String>(rs, null) {
        @Override
        protected String calcValue() throws SQLException {
          return myRs.getString("TABLE_CAT", 1);
        }
      });
    }
    catch (SQLException | RuntimeException e) {
      String catalog = JdbcNativeUtil.computeRemote(() -> getConnection().getRemoteConnection().getCatalog());
      return ClosableIt.from(JBIterable.of(catalog).iterator());
    }
  }

  /**
   * Remembers the connection's current catalog before listing, because one of the strategies
   * switches catalogs with setCatalog. close puts the remembered catalog back, so callers must
   * close the returned iterator to leave the connection on the catalog it started with.
   */
  public @NotNull ClosableIt<Schema> schemas(@NotNull JBIterable<String> databases) throws SQLException {
    String current = JdbcNativeUtil.computeRemote(() -> myConnection.getRemoteConnection().getCatalog());
    return new ClosableIt.DelegateIt<>(schemas(databases, current)) {
      @Override
      protected Schema calcValue(Schema cur) {return cur;}

      @Override
      public void close() {
        try {
          super.close();
        }
        finally {
          // Nothing can be restored when the driver reported no current catalog.
          if (current != null) {
            JdbcNativeUtil.performSafe(() -> myConnection.getRemoteConnection().setCatalog(current));
          }
        }
      }
    };
  }

  /**
   * Tries four strategies in order and returns the first one that yields at least one schema.
   * First comes a per-catalog getSchemas(catalog, "%"). Second is a per-catalog setCatalog
   * followed by getSchemas(), tried only when a current catalog is known. Third is a single
   * getSchemas() spread over the catalogs. The last resort is one schema with an empty name per
   * catalog. Each candidate is opened under a guard and is only handed out through release.
   */
  protected ClosableIt<Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String current) {
    // With no catalogs requested, the current catalog stands in, so every strategy has one catalog
    // to work on; an empty list and current "db1" become ["db1"], and an empty list with no
    // current catalog becomes [null].
    if (catalogs.isEmpty()) catalogs = JBIterable.from(Collections.singletonList(current));

    try (var it = guarded(eachCatalogs(catalogs, catalog -> jdbcSchemasInCatalog1(catalog)))) {
      if (it.get().hasNext()) return it.release();
    }
    catch (UnsupportedOperationException | AbstractMethodError ignore) {/*ignore*/}

    // Switching catalogs is attempted only when the original catalog is known and can be put back
    // on close.
    if (current != null) {
      try (var it = guarded(eachCatalogs(catalogs, catalog -> jdbcSchemasInCatalog2(catalog)))) {
        if (it.get().hasNext()) return it.release();
      }
    }

    try (var it = guarded(jdbcSchemas3(catalogs, current))) {
      if (it.get().hasNext()) return it.release();
    }

    Iterable<String> cats = catalogs;
    if (catalogs.isEmpty()) cats = Collections.singleton(null);
    // Keeps the catalogs visible in the model even though no schema query returned anything.
    return ClosableIt.from(cats.iterator()).map(catalog -> new Schema("", catalog));
  }

  /**
   * Uses the catalog-less getSchemas() and fans out each row whose TABLE_CATALOG is null,
   * repeating it once per requested catalog; rows that carry a catalog pass through unchanged. A
   * failing query is reported to the sink and gives an empty iterator, so schemas moves on to its
   * last resort.
   */
  private ClosableIt<Schema> jdbcSchemas3(JBIterable<String> catalogs, String current) {
    try {
      var rs = JdbcNativeUtil.computeRemote(() -> getMetaData().getSchemas());
      return setUp(new ClosableIt.ResultSetDelegateIt<Schema>(rs, null) {
        private Iterator<String> myCats;
        private Schema myCur;

        @Override
        protected Schema calcValue() throws SQLException {
          String schema = myRs.getString("TABLE_SCHEM", 1);
          String catalog = myRs.getString("TABLE_CATALOG", 2);
          return new Schema(intern(schema), catalog == null ? null : intern(catalog));
        }

        // With catalogs [a, b] and a row (s1, null), the first call stores the row in myCur,
        // resets myCats and returns skip() for the raw row. The next two calls yield Schema(s1, a)
        // and Schema(s1, b). Only after myCats runs out is the next row read.
        @Override
        protected Schema nextImpl() {
          if (myCats != null && myCats.hasNext() && myCur != null) {
            return new Schema(myCur.schema, myCats.next());
          }
          Schema schema = super.nextImpl();
          if (schema == null) return null;
          if (schema.database == null && !catalogs.isEmpty()) {
            myCur = schema;
            myCats = catalogs.iterator();
            return skip();
          }
          if (schema.database == null) {
            schema.database = current;
          }
          return schema;
        }
      });
    }
    catch (SQLException e) {
      onError(null, e);
      return ClosableIt.empty();
    }
  }

  /**
   * Chains the per-catalog iterators lazily: the supplier calls action for the next catalog only
   * when the previous iterator is exhausted, and returns null once the catalogs run out. An empty
   * catalog list gives an empty iterator without calling action.
   */
  private static ClosableIt<Schema> eachCatalogs(Iterable<String> catalogs, Function<String, ? extends ClosableIt<Schema>> action) {
    var cats = catalogs.iterator();
    if (!cats.hasNext()) return ClosableIt.empty();
    return ClosableIt.generate(() -> cats.hasNext() ? action.fun(cats.next()) : null);
  }

  /**
   * Switches the connection to the catalog, then reads getSchemas() and keeps rows whose
   * TABLE_CATALOG is null or equals the requested name; rows from other catalogs are skipped. If
   * setCatalog fails, the catalog contributes nothing. The connection is left on the last catalog
   * tried, and the iterator from the public schemas method restores the original on close.
   */
  private ClosableIt<Schema> jdbcSchemasInCatalog2(String catalog) {
    if (catalog == null) return ClosableIt.empty();
    // Transact-SQL takes the catalog name unquoted
    String q = getDbms().isTransactSql() ? null : getQuote();
    // With quote " and catalog sales, the name sent is "sales" in double quotes; a null quote
    // sends the plain name.
    String dbName = q != null ? q + catalog + q : catalog;
    try {
      getConnection().getRemoteConnection().setCatalog(dbName);
    }
    catch (Exception ignore) {
      return ClosableIt.empty();
    }
    try {
      return setUp(new ClosableIt.ResultSetDelegateIt<Schema>(getMetaData().getSchemas(), null) {
        @Override
        protected Schema calcValue() throws SQLException {
          String schema = myRs.getString("TABLE_SCHEM", 1);
          String cat = myRs.getString("TABLE_CATALOG", 2);
          if (cat != null && !cat.equals(catalog)) return skip();
          return new Schema(intern(schema), catalog);
        }
      });
    }
    catch (Exception ex) {
      onError(null, ex);
      return ClosableIt.empty();
    }
  }


  /**
   * Reads getSchemas(catalog, "%") and tags every row with the requested catalog rather than the
   * TABLE_CATALOG column. An SQLException while building the iterator is logged, not sent to the
   * sink, and the catalog yields nothing.
   */
  private ClosableIt<Schema> jdbcSchemasInCatalog1(String catalog) {
    var rs = getSchemas(catalog, this);
    if (rs == null) return ClosableIt.empty();

    // The guard closes the result set if building the iterator throws.
    try (var g = guarded(rs::close)) {
      var res = setUp(new ClosableIt.ResultSetDelegateIt<Schema>(rs, null) {
        @Override
        protected Schema calcValue() throws SQLException {
          return new Schema(intern(myRs.getString("TABLE_SCHEM", 1)), catalog);
        }
      });
      // Released only after the iterator owns the result set, so the result set is not closed
      // under the caller.
      g.release();
      return res;
    }
    catch (SQLException e) {
      LOG.warn(e);
      return ClosableIt.empty();
    }
  }

  /**
   * Tries the catalog name as given, then wrapped in the identifier quote. It returns null when
   * both calls fail, and the caller treats that as a catalog with no schemas.
   */
  private static @Nullable RemoteResultSet getSchemas(String catalog, DatabaseMetaDataWrapper meta) {
    try {
      return JdbcNativeUtil.computeRemote(() -> meta.getMetaData().getSchemas(catalog, "%"));
    }
    catch (SQLException ex) {
      try {
        String q = meta.getQuote();
        return JdbcNativeUtil.computeRemote(() -> meta.getMetaData().getSchemas(q + catalog + q, "%"));
      }
      catch (SQLException ex2) {
        return null;
      }
    }
  }

  public @NotNull ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String name, String @Nullable [] types) throws SQLException {
    var tableIt = tablesInner(schema, name, types);
    // The condition rejects any type containing TEMPORARY in any case, such as LOCAL TEMPORARY,
    // and accepts a row with a null type.
    tableIt.filter(given -> given.type == null || !containsIgnoreCase(given.type, "TEMPORARY"));

    return tableIt;
  }

  public @NotNull ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String name) throws SQLException {
    // An empty catalog term is taken to mean the driver reports the package in the catalog column,
    // so pkg is sent as the catalog. Otherwise the schema's database is sent, with null turned
    // into the empty string, which under JDBC rules matches only routines without a catalog.
    boolean procedureMustBeOnCatalog = isEmpty(JdbcNativeUtil.computeRemote(myMetaData::getCatalogTerm));
    String requestCatalog = procedureMustBeOnCatalog ? pkg : notNullize(schema.database);
    // Procedures are read first; functions are fetched lazily after them, and a failure there goes
    // to the sink instead of being thrown.
    return append(
      getProceduresInner(requestCatalog, schema, name, procedureMustBeOnCatalog),
      () -> getFunctionsInner(requestCatalog, schema, name, procedureMustBeOnCatalog)
    );
  }

  /**
   * An unimplemented getProcedures gives an empty iterator; other SQL errors propagate to the
   * caller.
   */
  private @NotNull ClosableIt<Routine> getProceduresInner(@Nullable String requestCatalog, @NotNull Schema schema, @Nullable String name,
                                                          boolean isProcedureInCatalog) throws SQLException {
    return computeMetaDataOr(
      () -> {
        RemoteResultSet rs = myMetaData.getProcedures(requestCatalog, escapePattern(schema.schema), escapePattern(name));
        return new RoutineIt(rs, getDbms(), schema, isProcedureInCatalog, true);
      },
      ClosableIt::empty
    );
  }

  /**
   * No fallback is passed, so an unimplemented getFunctions yields null rather than an iterator.
   * For Hive the schema pattern is the empty string instead of the schema name, and a null routine
   * name widens to "%".
   */
  private @Nullable ClosableIt<Routine> getFunctionsInner(@Nullable String requestCatalog, @NotNull Schema schema, @Nullable String name,
                                                          boolean isProcedureInCatalog) throws SQLException {
    return computeMetaDataOr(
      () -> {
        RemoteResultSet rs = myMetaData.getFunctions(requestCatalog,
                                                     getDbms() == Dbms.HIVE ? "" : escapePattern(schema.schema),
                                                     notNullize(escapePattern(name), "%"));
        return new RoutineIt(rs, getDbms(), schema, isProcedureInCatalog, false);
      },
      null
    );
  }

  /**
   * Appends the iterator of each non-null tail computation lazily after head. A computation's
   * SQLException is reported to the sink and its part is dropped. Errors from head have already
   * surfaced while the caller built it.
   */
  @SafeVarargs
  protected final <T> ClosableIt<T> append(ClosableIt<T> head, ThrowableComputable<ClosableIt<T>, SQLException>... tail) {
    ClosableIt<T> res = head;
    for (var fac : tail) if (fac != null) res = ClosableIt.lazyAppend(res, handleExceptions(fac));
    return res;
  }

  /**
   * Turns a throwing computation into a Factory that reports any SQLException to the sink and
   * returns null instead.
   */
  private <T> Factory<T> handleExceptions(ThrowableComputable<T, SQLException> fac) {
    return () -> {
      try {
        return fac.compute();
      }
      catch (SQLException e) {
        onError(null, e);
        return null;
      }
    };
  }

  /**
   * Primary-key rows are grouped per key. Catalog and schema go in unescaped, since getPrimaryKeys
   * takes exact names, not patterns.
   */
  public ClosableIt.@NotNull GroupingIt<TableKey, TableKeyColumn> tableKeys(@NotNull Table table) throws SQLException {
    return new TableKeyColumnIt.Grouping(
      computeMetaDataOr(
        () -> {
          RemoteResultSet rs = myMetaData.getPrimaryKeys(table.schema.database, table.schema.schema, table.name);
          return new TableKeyColumnIt(rs, table);
        },
        ClosableIt::empty
      ));
  }

  /**
   * Runs the query and, if it produced an iterator, wires it up with setUp. A null iterator, an
   * error recognised by isUnimplemented, or an AbstractMethodError all fall back to elseVal; any
   * other SQLException is rethrown. As the contract states, a non-null elseVal gives a non-null
   * result.
   */
  @Contract("_,!null->!null")
  private <T, E extends Exception> ClosableIt<T> computeMetaDataOr(@NotNull ThrowableComputable<ClosableIt.ResultSetDelegateIt<T>, E> comp,
                                                                   @Nullable Computable<ClosableIt<T>> elseVal) throws SQLException {
    try {
      ClosableIt.ResultSetDelegateIt<T> it = JdbcNativeUtil.computeRemote(comp);
      if (it != null) {
        return setUp(it);
      }
    }
    catch (SQLException e) {
      if (!isUnimplemented(e)) {
        throw e;
      }
    }
    catch (AbstractMethodError ignore) { /* driver does not implement the method */ }

    // With elseVal null the caller receives null, which getFunctionsInner and
    // getFunctionArgumentsInner rely on.
    return elseVal == null ? null : elseVal.compute();
  }


  public ClosableIt.@NotNull GroupingIt<Table, TableColumn> tableColumns(@NotNull Schema schema,
                                                                          @Nullable String tableName,
                                                                          @Nullable Iterable<String> expectedTables) throws SQLException {
    return new TableColumnIt.Grouping(getTableColumnsInner(schema, tableName, expectedTables));
  }

  /**
   * With no table name but a list of expected tables, this first asks for all columns of the
   * schema at once. If that throws or yields nothing, it falls back to one getColumns call per
   * expected table. Callers must not pass both a table name and expected tables; the assertion
   * guards that.
   */
  protected @NotNull ClosableIt<TableColumn> getTableColumnsInner(@NotNull Schema schema,
                                                                   @Nullable String tableName,
                                                                   @Nullable Iterable<String> expectedTables) throws SQLException {
    if (tableName == null && expectedTables != null) {
      ClosableIt<TableColumn> it = getAllTablesColumns(schema);
      return ClosableIt.lazyAppendIfEmpty(it != null ? it : ClosableIt.empty(), () -> getTableColumnsFromExpectedTables(schema, expectedTables));
    }
    else {
      assert expectedTables == null;
      return getTableColumnsInner2(schema, tableName);
    }
  }

  /**
   * Any failure, runtime errors included, is logged at debug level and turned into null, so the
   * per-table fallback runs instead.
   */
  protected ClosableIt<TableColumn> getAllTablesColumns(@NotNull Schema schema) {
    try {
      return getTableColumnsInner2(schema, null);
    }
    catch (Exception e) {
      LOG.debug(e);
      return null;
    }
  }

  /**
   * Produces one columns iterator per expected table, lazily. A table whose query throws is
   * reported and skipped, and the loop moves on, so one bad table does not stop the rest.
   * Returning null ends the sequence.
   */
  protected @NotNull ClosableIt<TableColumn> getTableColumnsFromExpectedTables(@NotNull Schema schema,
                                                                               @NotNull Iterable<String> expectedTables) {
    Iterator<String> tableIt = expectedTables.iterator();
    return ClosableIt.generate(() -> {
      final Application app = ApplicationManager.getApplication();
      while (tableIt.hasNext()) {
        String table = tableIt.next();
        try {
          return getTableColumnsInner2(schema, table);
        }
        catch (Exception e) {
          // "no such table" errors are silenced only when there is no application or it runs in
          // unit-test mode; in a normal run they still reach the sink.
          final boolean ignore = (app == null || app.isUnitTestMode()) &&
                                 e.getMessage() != null &&
                                 e.getMessage().contains("no such table");
          if (!ignore) {
            onError("failed to retrieve columns for " + table, e);
          }
        }
      }
      return null;
    });
  }

  /**
   * Queries every column of the matching tables, with the schema as an escaped pattern and a null
   * table name widened to "%". A null database becomes the empty string, so only objects without a
   * catalog match.
   */
  protected @NotNull ClosableIt<TableColumn> getTableColumnsInner2(@NotNull Schema schema, @Nullable String tableName) throws SQLException {
    return computeMetaDataOr(
      () -> {
        RemoteResultSet rs = myMetaData.getColumns(notNullize(schema.database),
                                                   escapePattern(schema.schema),
                                                   notNullize(escapePattern(tableName), "%"),
                                                   "%");
        return new TableColumnIt(rs, getDbms(), schema);
      },
      ClosableIt::empty
    );
  }

  public ClosableIt.@NotNull GroupingIt<Routine, RoutineArgument> routineArguments(@NotNull Schema schema,
                                                                                   @Nullable String routineName,
                                                                                   @NotNull Function<Routine, DasRoutine.Kind> kindProvider)
    throws SQLException {
    // kindProvider is handed to every RoutineArgumentIt built for this call.
    return new RoutineArgumentIt.Grouping(routineArgumentsInner(schema, routineName, kindProvider));
  }

  public @NotNull ClosableIt<RoutineArgument> routineArgumentsInner(@NotNull Schema schema,
                                                                    @Nullable String routineName,
                                                                    @NotNull Function<Routine, DasRoutine.Kind> kindProvider) throws SQLException {
    // Uses the same catalog-term test as routines, but chooses a different catalog. With no
    // catalog term, schema.database is sent as is, null included; otherwise null is turned into
    // the empty string.
    boolean isProcedureInCatalog = isEmpty(JdbcNativeUtil.computeRemote(() -> myMetaData.getCatalogTerm()));
    String requestCatalog = isProcedureInCatalog ? schema.database : notNullize(schema.database);

    // Procedure columns come first, and function columns are appended lazily after them.
    return append(
      getProcedureArgumentsInner(requestCatalog, schema, routineName, kindProvider, isProcedureInCatalog),
      () -> getFunctionArgumentsInner(requestCatalog, schema, routineName, kindProvider, isProcedureInCatalog)
    );
  }

  private @NotNull ClosableIt<RoutineArgument> getProcedureArgumentsInner(String requestCatalog,
                                                                          @NotNull Schema schema,
                                                                          @Nullable String routineName,
                                                                          @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
                                                                          boolean isProcedureInCatalog)
    throws SQLException {
    return computeMetaDataOr(
      () -> {
        // The schema is rebuilt with requestCatalog as its database, so that catalog is the one
        // sent to getProcedureColumns; the iterator still receives the caller's schema.
        RemoteResultSet rs = getRoutineArgumentsWrapper(new Schema(schema.schema, requestCatalog), routineName);
        // A null result set means the driver lacks the call or SQLite failed, and the caller gets
        // an empty iterator.
        return rs == null ? null : new RoutineArgumentIt(rs, getDbms(), schema, isProcedureInCatalog, kindProvider, true);
      },
      ClosableIt::empty
    );
  }

  private @Nullable ClosableIt<RoutineArgument> getFunctionArgumentsInner(String requestCatalog,
                                                                          @NotNull Schema schema,
                                                                          @Nullable String functionName,
                                                                          @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
                                                                          boolean isProcedureInCatalog) throws SQLException {
    return computeMetaDataOr(
      () -> {
        // An unimplemented getFunctionColumns makes this method return null rather than an empty
        // iterator.
        RemoteResultSet rs = myMetaData.getFunctionColumns(requestCatalog, escapePattern(schema.schema), escapePattern(functionName), null);
        return new RoutineArgumentIt(rs, getDbms(), schema, isProcedureInCatalog, kindProvider, false);
      },
      null
    );
  }

  /**
   * Classifies a driver error as a missing feature by its message, case-insensitively; "Method not
   * implemented" and "Feature not supported" both match, while "Table not found" does not. For
   * SQLite and Snowflake an exception with neither message nor cause also counts. Callers rethrow
   * everything this rejects.
   */
  protected boolean isUnimplemented(SQLException e) {
    String message = e.getMessage();
    if ((getDbms().isSqlite() || getDbms() == Dbms.SNOWFLAKE) && message == null && e.getCause() == null) return true; // these drivers may throw without any message
    return message != null &&
           (containsIgnoreCase(message, "implemented") ||
            containsIgnoreCase(message, "unsupported") ||
            containsIgnoreCase(message, "not support") ||
            containsIgnoreCase(message, "not yet supported"));
  }

  /**
   * Imported keys are the foreign keys declared on this table, each pointing to the table it
   * references; rows are grouped per key.
   */
  public ClosableIt.@NotNull GroupingIt<TableFKey, TableFKeyColumn> tableFKeyColumns(@NotNull Table table) throws SQLException {
    return new TableFKeyColumnIt.Grouping(
      computeMetaDataOr(
        () -> {
          RemoteResultSet rs = myMetaData.getImportedKeys(table.schema.database, table.schema.schema, table.name);
          return new TableFKeyColumnIt(rs, table);
        },
        ClosableIt::empty
      ));
  }

  /**
   * Index rows are grouped per index; the wrapper supplies a retry with quoted names.
   */
  public ClosableIt.@NotNull GroupingIt<TableIndex, TableIndexColumn> tableIndexColumns(@NotNull Table table) throws SQLException {
    return new TableIndexColumnIt.Grouping(
      computeMetaDataOr(
        () -> {
          RemoteResultSet rs = getTableIndexColumnsWrapper(table);
          return new TableIndexColumnIt(rs, table, getDbms());
        },
        ClosableIt::empty
      ));
  }

  /**
   * Lists the columns the driver reports as updated automatically whenever a row changes; unlike
   * the other table queries, the rows are not grouped.
   */
  public @NotNull ClosableIt<TableColumn> tableVersionColumns(@NotNull Table table) throws SQLException {
    return computeMetaDataOr(
      () -> {
        RemoteResultSet rs = myMetaData.getVersionColumns(table.schema.database, table.schema.schema, table.name);
        return new TableVersionColumnIt(rs, table);
      },
      ClosableIt::empty
    );
  }

  /**
   * Returns null when the driver lacks getProcedureColumns. On any other SQL error it retries once
   * with every routine in the schema, and a second failure propagates.
   */
  private @Nullable RemoteResultSet getRoutineArgumentsWrapper(@NotNull Schema schema, @Nullable String routineName)
    throws SQLException {
    try {
      return JdbcNativeUtil
        .computeRemote(() -> myMetaData.getProcedureColumns(schema.database, escapePattern(schema.schema),
                                                            notNullize(escapePattern(routineName), "%"), null));
    }
    catch (NullPointerException e) { // sqlite drivers may fail here
      // Only SQLite turns this NullPointerException into "no arguments"; on any other DBMS it
      // propagates.
      if (getDbms().isSqlite()) {
        LOG.debug(e);
        return null;
      }
      else {
        throw e;
      }
    }
    catch (SQLException e) {
      if (isUnimplemented(e)) {
        return null;
      }
      // retry with a match-all routine pattern
      return JdbcNativeUtil.computeRemote(() -> myMetaData.getProcedureColumns(schema.database, escapePattern(schema.schema), "%", null));
    }
  }

  /**
   * Requests all indexes, not only unique ones, and lets the driver return approximate statistics.
   * On failure it retries with catalog, schema and table each wrapped in the identifier quote; if
   * that fails too, the first error is rethrown.
   */
  private RemoteResultSet getTableIndexColumnsWrapper(@NotNull Table table) throws SQLException {
    try {
      return JdbcNativeUtil.computeRemote(() -> myMetaData.getIndexInfo(table.schema.database, table.schema.schema, table.name, false, true));
    }
    catch (SQLException ex) {
      try {
        String q = getQuote();
        return JdbcNativeUtil.computeRemote(() -> myMetaData
          .getIndexInfo(q + table.schema.database + q, q + table.schema.schema + q, q + table.name + q, false, true));
      }
      catch (SQLException ex2) {
        throw ex;
      }
    }
  }

  /**
   * Cached after the first call. On failure it falls back to a double quote and reports the error.
   * Under JDBC a driver without identifier quoting answers with a single space, and that space is
   * cached and used like any other quote.
   */
  public String getQuote() {
    if (myQuote == null) {
      try {
        myQuote = JdbcNativeUtil.computeRemote(() -> myMetaData.getIdentifierQuoteString());
      }
      catch (SQLException e) {
        myQuote = "\"";
        onError(null, e);
      }
    }
    return myQuote;
  }

  /**
   * Escaping is off when the dialect reports broken escaping or the data source has the
   * no-escaping option set. In that case, or when the driver returns null, the empty string is
   * cached, which makes escapePattern a no-op. A failure caches the empty string and reports the
   * error.
   */
  public String getPatternEscape() {
    if (myPatternEscape == null) {
      try {
        LocalDataSource dataSource = myConnection.getConnectionPoint().getDataSource();
        boolean dontEscape = isBrokenEscaping() || Boolean.TRUE.equals(DbOptionProvider.getOptionValue(dataSource, JdbcIntrospectorNoEscapingOptionProvider.class));
        if (!dontEscape) {
          myPatternEscape = JdbcNativeUtil.computeRemote(() -> myMetaData.getSearchStringEscape());
        }
        if (myPatternEscape == null) myPatternEscape = "";
      }
      catch (SQLException e) {
        myPatternEscape = "";
        onError(null, e);
      }
    }
    return myPatternEscape;
  }

  /**
   * Subclasses return true to turn off pattern escaping for their driver.
   */
  protected boolean isBrokenEscaping() {
    return false;
  }

  /**
   * Escapes the two JDBC wildcards so a name matches literally; with escape \ the name my_tab%
   * becomes my\_tab\%. A null pattern stays null, which JDBC treats as no filter for most
   * arguments.
   */
  private String escapePattern(String p) {
    if (p == null) return null;
    String e = getPatternEscape();
    if (StringUtil.isEmpty(e)) return p;

    return p.replace("_", e + "_").replace("%", e + "%");
  }

  /**
   * Collects the trimmed TABLE_TYPE values in driver order without duplicates, so "TABLE " and
   * "TABLE" end up as one entry. An SQLException while reading ends the loop quietly and keeps the
   * types read so far; other exceptions go to the sink. It returns null rather than an empty array
   * when nothing was read.
   */
  public String[] getAllTableTypes() throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getTableTypes());
    if (rs == null) {
      return null;
    }
    Set<String> result = new LinkedHashSet<>();
    try {
      while (JdbcNativeUtil.getBooleanSafe(() -> rs.next())) {
        result.add(trim(JdbcNativeUtil.computeRemote(() -> rs.getString("TABLE_TYPE"))));
      }
    }
    catch (SQLException ignore) { }
    catch (Exception ex) {
      myErrorSink.accept(null, ex);
    }

    return result.isEmpty() ? null : ArrayUtilRt.toStringArray(result);
  }

  /**
   * Reads the first row eagerly to decide whether to retry. If getTables fails while a type filter
   * is set, or returns nothing for a filter of several types, the query is repeated without a type
   * filter. rs holds the result set until the iterator takes it, and finally closes it on every
   * early return.
   */
  protected @NotNull ClosableIt<? extends Table> tablesInner(@NotNull Schema schema, @Nullable String name, String @Nullable [] types) {
    ResultSetWrapper rs = null;
    try {
      boolean hasNext;
      try {
        RemoteResultSet resultSet = myMetaData.getTables(schema.database, escapePattern(schema.schema),
                                                         notNullize(escapePattern(name), "%"), types);
        rs = new ResultSetWrapper(resultSet);
        hasNext = rs.next();
      }
      catch (Exception e) {
        LOG.warn(e);
        // Without a type filter there is nothing broader to try, so the error leaves an empty
        // list.
        return types == null ? ClosableIt.empty() : tablesInner(schema, name, null);
      }
      // Types {TABLE, VIEW, SYNONYM} with no rows retry unfiltered and may then return other types
      // as well; an empty types array also retries. A single type such as {VIEW} with no rows is
      // accepted as empty.
      if (!hasNext && types != null && types.length != 1) {
        return tablesInner(schema, name, null);
      }
      ClosableIt<Table> it = setUp(createTableIt(schema, rs, hasNext));
      // Cleared so finally does not close the result set the iterator now owns.
      rs = null;
      return it;
    }
    finally {
      ResultSetWrapper.close(rs);
    }
  }

  /**
   * Hook for dialects to return their own table iterator; hasNext tells it the first row is
   * already current.
   */
  protected @NotNull TableIt createTableIt(@NotNull Schema schema, ResultSetWrapper rs, boolean hasNext) {
    return new TableIt(rs, hasNext, schema);
  }

  /**
   * Unlike most queries here, this one bypasses computeMetaDataOr, so unimplemented errors
   * propagate and no logger or sink is attached.
   */
  public @NotNull ClosableIt<? extends UserDefinedType> userDefinedTypes(@NotNull Schema schema,
                                                                         @Nullable String typeName) throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getUDTs(schema.database, escapePattern(schema.schema), notNullize(escapePattern(typeName), "%"), null));
    return new UserDefinedTypeIt(rs, schema);
  }

  public @NotNull ClosableIt<? extends Type> types() throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getTypeInfo());
    return new TypeIt(rs);
  }

  /**
   * Groups attribute rows by their type and, when types is given, keeps only types whose name is
   * in the set; a null set keeps them all.
   */
  @SuppressWarnings("unchecked")
  public ClosableIt.@NotNull GroupingIt<UserDefinedType, UserDefinedTypeAttribute> userDefinedTypeAttributes(
    @NotNull Schema schema, @Nullable String attrName, @Nullable Set<String> types) throws SQLException
  {
    ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> res =
      new UserDefinedTypeAttributeIt.Grouping(userDefinedTypeAttributesInner(schema, attrName));

    ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> it =
      types != null ? (ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute>)res.filter(given -> types.contains(given.name)) : res;
    return it;
  }


  /**
   * Reads the attributes of every type in the schema, with the given attribute name or all of
   * them. An unimplemented getAttributes gives an empty iterator; other errors propagate.
   */
  protected @NotNull ClosableIt<UserDefinedTypeAttribute> userDefinedTypeAttributesInner(@NotNull Schema schema,
                                                                                          @Nullable String attrName) throws SQLException {
    try {
      RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getAttributes(schema.database, escapePattern(schema.schema), "%", notNullize(escapePattern(attrName), "%")));
      return new UserDefinedTypeAttributeIt(rs, getDbms(), schema);
    }
    catch (SQLException e) {
      if (isUnimplemented(e)) {
        return ClosableIt.empty();
      }
      throw e;
    }
  }

  public @NotNull RemoteDatabaseMetaData getMetaData() {
    return myMetaData;
  }

  public @Nullable Casing getCasing() {
    return DataSourceInfo.getCasing(getDbms(), myMetaData);
  }

  /**
   * A mutable pair of schema name and catalog. An empty schema name marks the placeholder produced
   * when no schema query returns rows.
   */
  public static final class Schema implements Assignable<Schema> {
    public @NotNull String schema;
    public @Nullable String database;

    public Schema(@NotNull String schema, @Nullable String db) {
      this.schema = schema;
      this.database = db;
    }
  }

  /**
   * schema is final, so assign copies into the existing Schema rather than replacing it.
   */
  public static class Table implements Assignable<Table> {
    public final Schema schema;
    public @NotNull String name;
    public @Nullable String type;
    public @Nullable String comment;

    public Table(@NotNull Schema schema, @NotNull String name) {
      this.schema = schema;
      this.name = name;
    }
  }

  public static class Type implements Assignable<Type> {
    public @Nullable String name;
  }

  public static class TypedElement extends JdbcHelper.Type implements Assignable<TypedElement> { }

  public static class TableColumn extends TypedElement {
    public final Table table;
    public int position;
    public @Nullable String name;
    public @Nullable String def;
    public boolean autoIncrement;
    public @Nullable String comment;

    public TableColumn(@NotNull Table table) {
      this.table = table;
    }
  }

  public static class TableKey implements Assignable<TableKey> {
    public final Table table;
    public @Nullable String name;
    public boolean primary;

    public TableKey(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  public static class TableFKey implements Assignable<TableFKey> {
    public final Table table;
    public final Table targetTable;
    public @Nullable String name;
    public boolean surrogateName;
    public short updateRule;
    public short deleteRule;
    public short deferrability;

    public TableFKey(@NotNull Table table, @NotNull Table targetTable, @Nullable String name) {
      this.table = table;
      this.targetTable = targetTable;
      this.name = name;
    }
  }

  public static class UserDefinedType implements Assignable<UserDefinedType> {
    public final Schema schema;
    public @Nullable String name;
    public @Nullable String comment;

    public UserDefinedType(@NotNull Schema schema) {
      this.schema = schema;
    }
  }

  public static class UserDefinedTypeAttribute implements Assignable<UserDefinedTypeAttribute> {
    public final UserDefinedType userDefinedType;
    public @Nullable String name;
    public int type;
    public @Nullable String typeName;
    public @Nullable String comment;
    public int length;
    public int scale;
    public boolean nullable;
    public @Nullable String def;
    public int position;

    public UserDefinedTypeAttribute(@NotNull UserDefinedType udt) {
      this.userDefinedType = udt;
    }
  }

  public static class TableIndex implements Assignable<TableIndex> {
    public final Table table;
    public @Nullable String name;
    public boolean nonUnique;
    public @Nullable String qualifier;
    public short type;
    public @Nullable String condition;

    public TableIndex(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  public static class Routine implements Assignable<Routine> {
    public final Schema schema;
    public @Nullable String pkg;
    public @NotNull String name;
    public short number;
    public @NotNull String specificName;
    public @Nullable String comment;
    public @NotNull DasRoutine.Kind kind;

    public Routine(@NotNull Schema schema, @Nullable String pkg, @NotNull String name) {
      this.schema = schema;
      this.pkg = pkg;
      this.name = name;

      // Defaults for fields the result set may leave unset: overload number 0, an empty specific
      // name and kind NONE, so the NotNull fields start non-null.
      this.number = 0;
      this.specificName = "";
      this.kind = DasRoutine.Kind.NONE;
    }
  }

  public static class RoutineArgument extends TypedElement {
    public final Routine routine;
    public int position;
    public @Nullable String name;
    public @Nullable String def;
    public ArgumentDirection direction;
    public @Nullable String comment;

    public RoutineArgument(@NotNull Routine routine) {
      this.routine = routine;
    }
  }

  public static class TableKeyColumn implements Assignable<TableKeyColumn> {
    public final TableKey key;
    public @Nullable String name;
    public short position;

    public TableKeyColumn(@NotNull TableKey key) {
      this.key = key;
    }
  }

  public static class TableFKeyColumn implements Assignable<TableFKeyColumn> {
    public final TableFKey fk;
    public @Nullable String name;
    public @Nullable String targetName;
    public short position;

    public TableFKeyColumn(@NotNull TableFKey fk) {
      this.fk = fk;
    }
  }

  public static class TableIndexColumn implements Assignable<TableIndexColumn> {
    public final TableIndex index;
    public @Nullable String name;
    public short position;
    public DasIndex.Sorting sorting;

    public TableIndexColumn(@NotNull TableIndex index) {
      this.index = index;
    }
  }

  /**
   * Copies every public field from val into this; fields whose type is itself Assignable, final
   * ones included, are copied recursively into the existing object, so such fields must be
   * non-null on this. Other final fields are left as they are.
   */
  public interface Assignable<T extends Assignable<T>> {
    /**
     * getFields returns the public fields of the runtime class, inherited ones included, and reads
     * each of them from val. val must therefore be an instance of this object's class, or
     * Field.get throws IllegalArgumentException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void assign(T val) {
      try {
        for (Field field : getClass().getFields()) {
          Object o = field.get(val);
          if (Assignable.class.isAssignableFrom(field.getType())) {
            ((Assignable)field.get(this)).assign((Assignable)o);
          }
          else if (!Modifier.isFinal(field.getModifiers())) {
            field.set(this, o);
          }
        }
      }
      catch (IllegalAccessException e) {
        ExceptionUtil.rethrow(e);
      }
    }
  }

  /**
   * Default factory used when a DBMS registers no other one.
   */
  public static class MDFactory {
    public @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData metaData) {
      return new DatabaseMetaDataWrapper(connection, metaData);
    }
  }
}
