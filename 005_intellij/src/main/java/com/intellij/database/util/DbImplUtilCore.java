/*
 * Static helpers for the database tooling. They classify ObjectKind values, resolve the Dbms,
 * dialect, meta model and data source behind PSI wrappers, model elements and drivers, and turn a
 * data source's object pattern into a name filter. They also guess a JDBC driver from a driver
 * class and URL, run queries and fold the results into strings or maps, read and write VFS file
 * attributes, switch schema through JDBC, and build DDL builders and string literals. Many methods
 * accept either a DbElement or DbDataSource wrapper or the underlying model object, and use unwrap
 * or unwrapDS to follow getDelegate down to the raw object before their type checks. Several
 * lookups fall back to Dbms.UNKNOWN, the generic dialect or NO_CASING_PROVIDER instead of
 * returning null, while the getLocalDataSource overloads that take a DasDataSource throw an
 * AssertionError when the source is not local.
 */
package com.intellij.database.util;

import com.google.common.collect.Sets;
import com.intellij.concurrency.ThreadContext;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeysCore;
import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.console.JdbcEngineUtils;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.SchemaControl;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorageCore;
import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.HookUpHelper;
import com.intellij.database.datagrid.JdbcColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.ImageInfo;
import com.intellij.database.extractors.TextInfo;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.RawDataSource;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicObjectNode;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaField;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.remote.jdbc.RemoteClob;
import com.intellij.database.remote.jdbc.RemoteCloseable;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteResultSetMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.script.generator.dml.DmlHelper;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.structure.DvFamilyId;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.newvfs.AttributeInputStream;
import com.intellij.openapi.vfs.newvfs.AttributeOutputStream;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.SmartList;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.ui.UIUtil;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;

import java.awt.Toolkit;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Only static members; the protected constructor lets subclasses extend the utility without it
 * being instantiated elsewhere.
 */
public class DbImplUtilCore {
  /**
   * Maps the prefixes allowed in an object filter ("kind:pattern") to kinds; buildObjectFilter
   * looks up the text before the colon here, and a prefix missing from this immutable map makes
   * the whole part a plain name pattern.
   */
  public static final Map<String, ObjectKind> FILTER_BY_NAME = Map.ofEntries(
    Map.entry("table", ObjectKind.TABLE),
    Map.entry("vtable", ObjectKind.VIRTUAL_TABLE),
    Map.entry("ftable", ObjectKind.FOREIGN_TABLE),
    Map.entry("view", ObjectKind.VIEW),
    Map.entry("mview", ObjectKind.MAT_VIEW),
    Map.entry("routine", ObjectKind.ROUTINE),
    Map.entry("aggregate", ObjectKind.AGGREGATE),
    Map.entry("package", ObjectKind.PACKAGE),
    Map.entry("sequence", ObjectKind.SEQUENCE),
    Map.entry("synonym", ObjectKind.SYNONYM),
    Map.entry("operator", ObjectKind.OPERATOR),
    Map.entry("collation", ObjectKind.COLLATION),
    Map.entry("role", ObjectKind.ROLE),
    Map.entry("user", ObjectKind.USER),
    Map.entry("fdw", ObjectKind.FOREIGN_DATA_WRAPPER),
    Map.entry("event", ObjectKind.SCHEDULED_EVENT)
  );

  /**
   * Reads column 1 of every row as a string, in row order; the set is consumed to its end but not
   * closed here, and an empty set yields an empty list.
   */
  public static final ThrowableConvertor<RemoteResultSet, List<String>, Exception> RS_AS_STRING_LIST = (rs) -> {
    List<String> res = new ArrayList<>();
    while (rs.next()) {
      res.add(rs.getString(1));
    }
    return res;
  };

  public static final String PREFER_IPV4 = "java.net.preferIPv4Stack";

  /**
   * Per-Dbms JDBC helpers; getJdbcHelper resolves through this extension and asserts that one is
   * registered.
   */
  public static final DbmsExtension<JdbcHelper> JDBC_HELPER_EP = new DbmsExtension<>("com.intellij.database.jdbcHelper");

  /**
   * Returned by getPageSize when page limiting is switched off, so callers must treat -1 as "no
   * limit" rather than as a size.
   */
  public static final int UNLIMITED_PAGE_SIZE = -1;
  /**
   * MongoDB page settings live in PropertiesComponent under these two keys, with 20 rows and
   * limiting on as defaults; other DBMSs read DatabaseSettings instead.
   */
  public static final String DEFAULT_PAGE_SIZE_MONGO_PROP = "database.mongodb.page.size";
  public static final int DEFAULT_PAGE_SIZE_MONGO = 20;
  public static final String DEFAULT_LIMIT_PAGE_SIZE_MONGO_PROP = "database.mongodb.page.size.limit";
  public static final boolean DEFAULT_LIMIT_PAGE_SIZE_MONGO = true;

  public static final Set<ObjectKind> SCHEMA_KINDS = Set.of(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA);
  public static final Set<ObjectKind> DATABASE_KINDS = Set.of(ObjectKind.DATABASE, ObjectKind.EXTERNAL_DATABASE);
  /**
   * A Guava union is a live view, so contains checks both immutable sets without copying them.
   */
  public static final Set<ObjectKind> NAMESPACE_KINDS = Sets.union(DATABASE_KINDS, SCHEMA_KINDS);

  /**
   * Used by writeVFSAttributeSafe to log I/O failures.
   */
  protected static final Logger LOG = Logger.getInstance(DbImplUtilCore.class);

  protected DbImplUtilCore() {
  }

  public static boolean isNamespace(@Nullable ObjectKind kind) {
    // Sets made by Set.of throw on contains(null), and the union delegates to them, so null must
    // be rejected before the lookup.
    if (kind == null) return false;
    return NAMESPACE_KINDS.contains(kind);
  }

  public static boolean isDatabase(@Nullable ObjectKind kind) {
    if (kind == null) return false;
    return DATABASE_KINDS.contains(kind);
  }

  public static boolean isSchema(@NotNull DasObject object) {
    return isSchema(object.getKind());
  }

  public static boolean isSchema(@Nullable ObjectKind kind) {
    // Same null guard as in isNamespace, since SCHEMA_KINDS comes from Set.of.
    if (kind == null) return false;
    return SCHEMA_KINDS.contains(kind);
  }

  public static boolean isExternalNamespace(@Nullable ObjectKind kind) {
    // Null simply compares unequal and yields false.
    return kind == ObjectKind.EXTERNAL_DATABASE || kind == ObjectKind.EXTERNAL_SCHEMA;
  }

  public static boolean isTypeKind(@Nullable ObjectKind kind) {
    return kind == ObjectKind.OBJECT_TYPE || kind == ObjectKind.COLLECTION_TYPE || kind == ObjectKind.ALIAS_TYPE || kind == ObjectKind.TABLE_TYPE;
  }

  /**
   * A null table is never a data table.
   */
  public static boolean isDataTable(@Nullable DasTable info) {
    if (info == null) return false;
    return isDataTable(info.getKind());
  }

  public static boolean isDataTable(@Nullable ObjectKind kind) {
    // Besides relational tables and views, this counts the fake kind of virtual views and the
    // container kinds of key-value and document stores (strings, lists, sets, hashes, streams,
    // JSON documents, collections) as tables that hold rows of data.
    return ArrayUtil.contains(kind, ObjectKind.TABLE, ObjectKind.FOREIGN_TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW,
                              ObjectKind.MAT_VIEW, DvFamilyId.VIRTUAL_VIEW.getFakeKind(),
                              ObjectKind.STRING, ObjectKind.LIST, ObjectKind.SET, ObjectKind.SORTED_SET,
                              ObjectKind.HASH_TABLE, ObjectKind.STREAM, ObjectKind.JSON_DOCUMENT, ObjectKind.COLLECTION,
                              ObjectKind.DYNAMIC_TABLE);
  }

  @NotNull
  public static BasicMetaModel<?> getMetaModel(@NotNull Dbms dbms) {
    //noinspection ConstantConditions
    return ModelFacade.forDbms(dbms).getMetaModel();
  }

  @Nullable
  public static BasicMetaObject<?> getMetaObject(@Nullable DasObject object) {
    // unwrap follows DbElement delegates to the model node; anything that is not a
    // BasicObjectNode, including null, gives null.
    BasicObjectNode unw = ObjectUtils.tryCast(unwrap(object), BasicObjectNode.class);
    return unw == null ? null : unw.getMetaObject();
  }

  @Nullable
  public static DasNamespace getSearchPathObject(@NotNull DatabaseDialectEx dialect, @Nullable DasObject dasObject) {
    // SQLite has no search-path kind in the dialect, so the enclosing schema is used directly.
    if (dialect.getDbms().isSqlite()) {
      return ObjectUtils.tryCast(DasUtil.getSchemaObject(dasObject), DasNamespace.class);
    }
    // A dialect without a search-path kind has no switch target, and the method returns null
    // below.
    ObjectKind kind = dialect.getSearchPathObjectKind();
    // Takes the first meta-model path from the search-path kind up to the root; if the meta model
    // offers none, only the kind itself is matched.
    var path = kind == null ? null : getMetaModel(dialect.getDbms()).getPathsToRoot(kind).first();
    var pathsToRoot = path == null ? Collections.singletonList(kind) : path;
    // Returns the first namespace among the object's DAS parents whose kind lies on that path, so
    // the nearest qualifying container wins.
    return kind == null ? null : DasUtil.dasParents(dasObject).filter(DasNamespace.class)
      .find(o -> pathsToRoot.contains(o.getKind()));
  }

  @Nullable
  public static SearchPath getSearchPath(@NotNull DbDataSource dataSource, @Nullable DasObject dasObject) {
    // Resolves the dialect from the data source, picks the search-path namespace and converts it
    // into a SearchPath; a null namespace passes straight to ObjectPaths.searchPathOf.
    DatabaseDialectEx dialect = getDatabaseDialect(dataSource);
    DasNamespace namespace = getSearchPathObject(dialect, dasObject);
    return ObjectPaths.searchPathOf(namespace);
  }

  @Nullable
  public static DbDataSource getDbDataSource(@NotNull Project project, @NotNull DasDataSource database) {
    // An argument that is already a DbDataSource is returned as is; otherwise it is looked up by
    // unique id in the project, giving null when the project has no such source.
    return database instanceof DbDataSource ? (DbDataSource)database :
           DbPsiFacade.getInstance(project).findDataSource(database.getUniqueId());
  }

  public static CascadeRule asCascadeRule(DasForeignKey.RuleAction ac) {
    if (ac == DasForeignKey.RuleAction.CASCADE) return CascadeRule.cascade;
    if (ac == DasForeignKey.RuleAction.NO_ACTION) return CascadeRule.no_action;
    if (ac == DasForeignKey.RuleAction.RESTRICT) return CascadeRule.restrict;
    if (ac == DasForeignKey.RuleAction.SET_DEFAULT) return CascadeRule.set_default;
    if (ac == DasForeignKey.RuleAction.SET_NULL) return CascadeRule.set_null;
    // Any other action, including null, falls back to no_action.
    return CascadeRule.no_action;
  }

  /**
   * Converts a grid cell value into what a JDBC statement receives. Both null and
   * ReservedCellValue.NULL become SQL null, injectable values build their own injection, image,
   * text and bit-string values are sent as raw bytes, and plain dates are rewrapped.
   */
  @Nullable
  public static Object prepareValue(@NotNull Dbms family,
                                    @Nullable Object value,
                                    @NotNull FormatsCache formatsCache,
                                    @NotNull FormatterCreator formatterCreator) {
    // The order of the checks matters: a value that is both JdbcInjectable and a Date uses its
    // injection, because that check comes first.
    return value == null || value == ReservedCellValue.NULL ? null :
           value instanceof JdbcInjectable ? ((JdbcInjectable)value).injection(family, formatsCache, formatterCreator) :
           value instanceof ImageInfo ? ((ImageInfo)value).bytes :
           value instanceof TextInfo ? ((TextInfo)value).bytes :
           value instanceof BitString ? ((BitString)value).getBytes() :
           value instanceof Date ? prepareDate((Date)value) : value;
  }

  @NotNull
  private static Object prepareDate(@NotNull Date value) {
    // Timestamp and Time are Date subclasses that already carry SQL semantics, so they pass
    // through unchanged.
    if (value instanceof Timestamp || value instanceof Time) return value;
    // Every other Date, java.sql.Date included, is rebuilt through createSqlDate and wrapped in a
    // DateInjection.
    return new JdbcInjection.DateInjection(JdbcNativeUtil.createSqlDate(value));
  }

  public static <T extends BasicModElement> ModFamily<T> familyOf(@Nullable BasicModElement element, @NotNull ObjectKind kind) {
    // The element must be a BasicModMixinElement or the cast throws; a null element gives null,
    // and the caller chooses T in an unchecked cast.
    var res = element == null ? null : ((BasicModMixinElement)element).familyOf(kind);
    return res != null ? (ModFamily<T>)res : null;
  }

  /**
   * Points a foreign key at the referenced table's key whose column list equals refColNames in the
   * same order, since List.equals is order-sensitive: [a, b] matches a key on (a, b) but not one
   * on (b, a).
   */
  public static void resolveKey(@NotNull BasicModForeignKey fkey, @NotNull List<String> refColNames) {
    if (!refColNames.isEmpty()) {
      BasicTableOrView table = fkey.getRefTable();
      if (table != null) {
        var keyFamily = table.familyOf(ObjectKind.KEY);
        for (BasicKey key : JBIterable.from(keyFamily).filter(BasicKey.class)) {
          if (refColNames.equals(key.getColNames())) {
            fkey.setRefKeyRef(BasicNameReference.create(key));
            // The first matching key wins, and the reference is not cleared below.
            return;
          }
        }
      }
    }
    // Reached when the list is empty, there is no referenced table or no key matched; the
    // reference is cleared only when the meta object declares a concrete REF_COL_NAMES field.
    BasicMetaField<?> colsField = fkey.getMetaObject().getField(BasicModForeignKey.REF_COL_NAMES);
    if (colsField != null && !colsField.isAbstract()) {
      fkey.setRefKeyRef(null);
    }
  }

  /**
   * Find the object for {@code SET SCHEMA #object} or {@code USE #object}.
   */
  public static DasNamespace getSearchPathObjectForSwitch(@NotNull DbDataSource dataSource, @Nullable DasObject dasObject) {
    // getMaybeLocalDataSource returns null for non-local sources, which the three-argument
    // overload treats as automatic schema control.
    return getSearchPathObjectForSwitch(getMaybeLocalDataSource(dataSource), getDatabaseDialect(dataSource), dasObject);
  }

  /**
   * Find the object for {@code SET SCHEMA #object} or {@code USE #object}.
   */
  public static DasNamespace getSearchPathObjectForSwitch(@NotNull DasDataSource dataSource, @Nullable DasObject dasObject) {
    return getSearchPathObjectForSwitch(getMaybeLocalDataSource(dataSource), getDatabaseDialect(dataSource.getDbms()), dasObject);
  }

  /**
   * Find the object for {@code SET SCHEMA #object} or {@code USE #object}.
   */
  public static DasNamespace getSearchPathObjectForSwitch(@Nullable LocalDataSource dataSource,
                                                          @NotNull DatabaseDialectEx dialect,
                                                          @Nullable DasObject dasObject) {
    // Without an object there is nothing to switch to.
    if (dasObject == null) return null;
    // A non-local or missing data source counts as automatic schema control.
    SchemaControl control = dataSource == null ? SchemaControl.AUTOMATIC : dataSource.getSchemaControl();
    if (control != SchemaControl.AUTOMATIC) {
      // With manual schema control only Postgres gets a switch target; every other DBMS gets null.
      if (!dialect.getDbms().isPostgres()) return null;
      DasNamespace object = getSearchPathObject(dialect, dasObject);
      if (dasObject.getKind() == ObjectKind.DATABASE) {
        //a database is the switch target itself
        return ObjectUtils.tryCast(dasObject, DasNamespace.class);
      }
      if (object != null && object.getKind() == ObjectKind.SCHEMA) {
        //for a schema, switch to its parent database
        return ObjectUtils.tryCast(object.getDasParent(), DasNamespace.class);
      }
      // Any other search-path object, such as a database, is the target itself.
      return object;
    }
    // In automatic mode the target is the plain search-path object.
    return getSearchPathObject(dialect, dasObject);
  }

  public static DasNamespace getSearchPathObjectForSwitch(@Nullable DbElement element) {
    // A DbElement is its own DasObject, so the element is both the lookup source and the object
    // whose container is searched.
    return  element == null ? null : getSearchPathObjectForSwitch(element.getDataSource(), element);
  }

  @Nullable
  public static ObjectPath getSearchPathObject(@NotNull Dbms dbms, @Nullable ObjectPath objectPath) {
    // Mirrors the DasObject overload, but walks an ObjectPath instead of a model.
    if (objectPath == null) return null;
    if (dbms.isSqlite()) return objectPath.findParent(ObjectKind.SCHEMA, false);
    ObjectKind kind = getDatabaseDialect(dbms).getSearchPathObjectKind();
    var path = kind == null ? null : getMetaModel(dbms).getPathsToRoot(kind).first();
    var pathsToRoot = path == null ? Collections.singletonList(kind) : path;
    // JBIterable.generate starts with the path itself and then follows parent links, so the path's
    // own node can match; for example, with search-path kind SCHEMA a path db.sch.tbl yields its
    // sch node.
    return kind == null ? null : JBIterable.generate(objectPath, p -> p.parent).find(o -> pathsToRoot.contains(o.kind));
  }

  @Nullable
  public static DasNamespace getSearchPathObject(@Nullable DbElement element) {
    return element == null ? null : getSearchPathObject(getDatabaseDialect(element), element);
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DbElement element) {
    // The cast assumes every data source reports a DatabaseDialectEx.
    return (DatabaseDialectEx)element.getDataSource().getDatabaseDialect();
  }

  @NotNull
  public static Dbms getDbms(@Nullable DasObject obj) {
    // PSI objects go through the PSI overload: DbElements use their data source, and other PSI
    // uses the SQL dialect of its file.
    if (obj instanceof PsiElement) return getDbms((PsiElement)obj);
    // Model elements carry their Dbms in the meta object; anything else is UNKNOWN.
    if (obj instanceof BasicElement) return ((BasicElement)obj).getMetaObject().getDbms();
    return Dbms.UNKNOWN;
  }

  @NotNull
  public static Dbms getDbms(@Nullable PsiElement e) {
    if (e instanceof DbElement) return getDbms((DbElement)e);
    SqlLanguageDialect dialect = DbSqlUtilCore.getSqlDialect(e);
    return dialect == null ? Dbms.UNKNOWN : dialect.getDbms();
  }

  @NotNull
  public static Dbms getDbms(@Nullable DbElement element) {
    return element == null ? Dbms.UNKNOWN : element.getDataSource().getDbms();
  }

  /**
   * Returns null, meaning "show everything", when the source is not local, has no pattern, or its
   * pattern is not a valid regular expression.
   */
  public static Condition<DasObject> buildFilter(DasDataSource ds) {
    LocalDataSource source = getMaybeLocalDataSource(ds);
    if (source != null) {
      try {
        Condition<DasObject> c = buildObjectFilter(source);
        // Namespaces always pass, so the pattern prunes only the objects inside them and never
        // their containers.
        return c == null ? null : o -> o instanceof DasNamespace || c.value(o);
      }
      catch (PatternSyntaxException e) {
        return null;
      }
    }
    return null;
  }

  /**
   * @return condition.value() -> {@code true} if condition match
   */
  @Nullable
  public static Condition<DasObject> buildObjectFilter(@NotNull RawDataSource ds) throws PatternSyntaxException {
    // Only local data sources store an object pattern; other sources yield null and therefore no
    // filter.
    String filterText = ds instanceof LocalDataSource ? ((LocalDataSource)ds).getObjectPattern() : null;
    return buildObjectFilter(filterText);
  }

  /**
   * @return condition.value() -> {@code true} if condition match
   */
  @Nullable
  public static Condition<DasObject> buildObjectFilter(@Nullable String filterText) throws PatternSyntaxException {
    // Blank text means no filtering, signalled by null rather than an always-true condition.
    if (StringUtil.isEmptyOrSpaces(filterText)) return null;
    //noinspection ConstantConditions
    Map<ObjectKind, Couple<StringBuilder>> builders = new HashMap<>();
    // Parts are separated by "||". Each part is "kind:pattern", "kind:-pattern" to exclude,
    // "pattern", or "-pattern" to exclude by name only. Parts for the same kind are ORed together
    // into one regex.
    for (String s : StringUtil.split(filterText, "||")) {
      String part = s.trim();
      // A part that is only whitespace around the separators contributes nothing.
      if (part.isEmpty()) continue;
      int idx = part.indexOf(':');
      // The character after the colon decides exclusion; with no colon idx is -1, so the first
      // character is tested. For example, "-tmp.*" excludes by name, and "table:-log" excludes
      // tables matching "log".
      boolean exclude = idx != part.length() - 1 && part.charAt(idx + 1) == '-';
      // Skips the colon, plus the minus when excluding; with no colon this starts at 0 or, for a
      // leading minus, at 1.
      String patternText = part.substring(idx + (exclude ? 2 : 1));
      ObjectKind kind;
      // A colon that is present and not the last character may introduce a kind prefix.
      if (idx >= 0 && idx != part.length() - 1) {
        String k = part.substring(0, idx);
        kind = FILTER_BY_NAME.getOrDefault(k, ObjectKind.NONE);
        // An unknown prefix such as "foo:bar" is not a kind, so the whole part including the colon
        // becomes a name pattern and any minus after it is taken literally.
        if (kind == ObjectKind.NONE) {
          exclude = false;
          patternText = part;
        }
      }
      else {
        // Parts without a usable prefix are filed under NONE.
        kind = ObjectKind.NONE;
      }
      // Each kind gets a pair of builders: the first collects include patterns, the second exclude
      // patterns.
      Couple<StringBuilder> item = builders.get(kind);
      if (item == null) builders.put(kind, item = Couple.of(new StringBuilder(), new StringBuilder()));
      StringBuilder target = exclude ? item.second : item.first;
      // Alternatives are joined with "|": "table:a.*||table:b.*" gives the TABLE include regex
      // "a.*|b.*".
      if (!target.isEmpty()) target.append("|");
      target.append(patternText);
    }
    //noinspection ConstantConditions
    Map<ObjectKind, Condition<String>> map = new HashMap<>();
    for (var entry : builders.entrySet()) {
      var v = entry.getValue();
      // A name passes when it matches the include regex (or the kind has none) and does not match
      // the exclude regex (or the kind has none). For example, "x.*||-xy" accepts "xa" and rejects
      // "xy".
      var item = Conditions.and(ObjectUtils.notNull(makeCondition(v.first), Conditions.alwaysTrue()),
                                Conditions.not(ObjectUtils.notNull(makeCondition(v.second), Conditions.alwaysFalse())));
      map.put(entry.getKey(), item);
    }
    var item = ContainerUtil.getFirstItem(map.entrySet());
    // Kind-specific parts were present, so the condition is chosen by the object's kind.
    if (map.size() != 1 || item == null || item.getKey() != ObjectKind.NONE) {
      return object -> {
        // A null object or a kind without an entry passes; entries filed under NONE then apply
        // only to objects whose kind is NONE.
        var c = object == null ? null : map.get(object.getKind());
        return c == null || c.value(object.getName());
      };
    }
    // With only unprefixed parts, one name condition applies to every object regardless of kind.
    return Conditions.compose(DasUtil.TO_NAME, item.getValue());
  }

  @Nullable
  public static Condition<String> makeCondition(CharSequence regex) {
    // Empty text gives null so that callers can substitute their own default.
    if (StringUtil.isEmpty(regex)) return null;
    // Matching ignores case and uses matches(), so the whole name must fit: "ab" matches "AB" but
    // not "xab".
    Pattern p = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    // A null name counts as a match.
    return (String s) -> s == null || p.matcher(s).matches();
  }

  public static boolean isExpandable(@NotNull DasObject obj, @Nullable TreePattern scope) {
    DasObject unw = ObjectUtils.tryCast(unwrap(obj), DasObject.class);
    // Objects that do not unwrap to a DasObject, substituted namespaces, and objects inside the
    // introspection scope can all be expanded.
    return unw == null ||
           unw instanceof BasicNamespace && ((BasicNamespace)unw).isSubstituted() ||
           DataSourceSchemaMapping.isIntrospected(scope, unw);
  }

  @Contract("null -> null")
  public static Object unwrap(@Nullable DasObject object) {
    // Follows getDelegate through nested DbElements until it reaches a non-DbElement, which is
    // returned. For example, DbElement → DbElement → table returns the table.
    Object tmp = object;
    while (tmp != null) {
      if (!(tmp instanceof DbElement)) return tmp;
      tmp = ((DbElement)tmp).getDelegate();
    }
    // Reached only when some delegate in the chain is null; the original argument is then returned
    // unchanged.
    return object;
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@Nullable Dbms dbms) {
    // Null, UNKNOWN or an unregistered Dbms falls back to the generic dialect, so the result is
    // never null.
    return ObjectUtils.notNull(ObjectUtils.chooseNotNull(guessDatabaseDialect(dbms), DatabaseDialects.getGenericDialect()));
  }

  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@Nullable RawConnectionConfig connectionInfo) {
    // May return null, because an UNKNOWN guess yields no dialect.
    Dbms dbms = guessDbms(connectionInfo);
    return guessDatabaseDialect(dbms);
  }

  @NotNull
  public static CasingProvider getCasingProvider(@Nullable DasObject obj) {
    // DbElements are mapped to their model element first, and the recursive call then reaches the
    // BasicElement branch or the final fallback.
    if (obj instanceof DbElement) return getCasingProvider(getMaybeBasicElement(obj));
    // Other PSI uses its SQL dialect as the casing provider, if it has one.
    if (obj instanceof PsiElement) return ObjectUtils.notNull(DbSqlUtilCore.getSqlDialect((PsiElement)obj), DasUtil.NO_CASING_PROVIDER);
    if (obj instanceof BasicElement) return ObjectUtils.notNull(BasicMixinElement.getCasingProvider((BasicElement)obj), DasUtil.NO_CASING_PROVIDER);
    // The fallback is a provider object rather than null, so callers can use the result directly.
    return DasUtil.NO_CASING_PROVIDER;
  }

  @Nullable
  protected static DatabaseDialectEx guessDatabaseDialect(@Nullable Dbms dbms) {
    // Null and UNKNOWN give null instead of a generic dialect; the public getDatabaseDialect
    // supplies that fallback.
    return dbms == Dbms.UNKNOWN || dbms == null
           ? null
           : DatabaseDialects.findByDbms(dbms);
  }

  @Nullable
  public static DbDataSource getForcedDataSource(@Nullable PsiFile psiFile) {
    if (psiFile == null) return null;

    Project project = psiFile.getProject();

    VirtualFile virtualFile = psiFile.getViewProvider().getVirtualFile();
    // Light copies are followed back to their original file until one has no original.
    while (virtualFile instanceof LightVirtualFile) {
      VirtualFile originalFile = ((LightVirtualFile)virtualFile).getOriginalFile();
      if (originalFile == null) break;
      virtualFile = originalFile;
    }
    // Injected fragments are mapped to the host file that contains them.
    if (virtualFile instanceof VirtualFileWindow) {
      virtualFile = ((VirtualFileWindow)virtualFile).getDelegate();
    }

    // A data source provided for the file takes precedence over one stored on the PSI file.
    DbDataSource res = getForcedDataSource(project, virtualFile);
    if (res != null) return res;

    // Next comes a data source attached to the PSI file under DATA_SOURCE_KEY.
    res = DatabaseDataKeysCore.DATA_SOURCE_KEY.get(psiFile);
    // In unit-test mode the key is also read from the virtual file, and that value is returned
    // without the validity check below.
    if (res == null && ApplicationManager.getApplication().isUnitTestMode()) {
      return DatabaseDataKeysCore.DATA_SOURCE_KEY.get(virtualFile);
    }
    // A stale data source that is no longer valid is treated as absent.
    return res != null && res.isValid() ? res : null;
  }

  @Nullable
  public static DbDataSource getForcedDataSource(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    if (virtualFile == null) return null;
    // The provider's result is accepted only while it is still valid.
    DbDataSource element = VirtualFileDataSourceProvider.findDataSource(project, virtualFile);
    return element != null && element.isValid() ? element : null;
  }

  public static void performSrcOperation(@Nullable Project project,
                                         @Nullable DasModel model,
                                         @NotNull ModalityState modality,
                                         boolean asyncRefresh,
                                         @NotNull Runnable runnable) {
    // Only editable models whose text storage is DbSrcModelStorageCore need a write session around
    // the operation.
    BasicModModel basicModel = ObjectUtils.tryCast(model, BasicModModel.class);
    DbSrcModelStorageCore storage = basicModel == null ? null :
                                    ObjectUtils.tryCast(basicModel.getTextStorage(), DbSrcModelStorageCore.class);
    if (storage == null) {
      // Without such storage the operation runs immediately on the calling thread.
      runnable.run();
    }
    else {
      // Try-with-resources closes the write session even when the runnable throws.
      try (var ignored = storage.startWriteSession(project, basicModel, modality, asyncRefresh, true)) {
        runnable.run();
      }
    }
  }

  @Nullable
  public static String getCustomTypeShortDescription(@Nullable Object delegate) {
    if (delegate instanceof DasTypedObject) {
      // Typed objects such as columns and arguments are described by an arrow from
      // DbPresentationCore, a space and the type, but only when the type is known.
      DataType type = ((DasTypedObject)delegate).getDasType().toDataType();
      if (type != DataType.UNKNOWN) {
        return DbPresentationCore.arrow() + " " + type;
      }
    }
    else if (delegate instanceof DasTable) {
      // Tables are described by their column names in parentheses, for example "(id, name)".
      JBIterable<String> names = DasUtil.getColumns(((DasTable)delegate)).transform(DasUtil.TO_NAME);
      if (!names.isEmpty()) {
        return "(" + StringUtil.join(names, ", ") + ")";
      }
    }
    // Also reached by a typed object whose type is UNKNOWN, because the table branch is an else-if
    // and is never tried for it.
    return null;
  }

  @NotNull
  public static Dbms guessDbms(@Nullable RawConnectionConfig connectionInfo) {
    // A data source already knows its Dbms; other configurations are guessed from their connection
    // settings.
    return connectionInfo instanceof DasDataSource ? ((DasDataSource)connectionInfo).getDbms() : Dbms.forConnection(connectionInfo);
  }

  public static boolean isRoutine(@NotNull ObjectKind kind) {
    return kind == ObjectKind.ROUTINE || kind == ObjectKind.AGGREGATE;
  }

  public static int getPageSize(@Nullable Dbms dbms) {
    // A null Dbms is treated as UNKNOWN, which uses the general, non-Mongo settings.
    dbms = dbms == null ? Dbms.UNKNOWN : dbms;
    // For example, with limiting on and a page size of 500 the result is 500; with limiting off it
    // is -1.
    return isLimitDefaultPageSize(dbms) ? getDefaultPageSize(dbms) : UNLIMITED_PAGE_SIZE;
  }

  public static int getDefaultPageSize(@NotNull Dbms dbms) {
    return dbms.isMongo()
           ? PropertiesComponent.getInstance().getInt(DEFAULT_PAGE_SIZE_MONGO_PROP, DEFAULT_PAGE_SIZE_MONGO)
           : DatabaseSettings.getSettings().getPageSize();
  }

  public static boolean isLimitDefaultPageSize(@NotNull Dbms dbms) {
    return dbms.isMongo()
           ? PropertiesComponent.getInstance().getBoolean(DEFAULT_LIMIT_PAGE_SIZE_MONGO_PROP, DEFAULT_LIMIT_PAGE_SIZE_MONGO)
           : DatabaseSettings.getSettings().isLimitPageSize();
  }

  @Nullable
  public static Project getAnyProject() {
    // Returns the first open project that is not the default one, or null when only the default
    // project is open.
    return ContainerUtil.find(ProjectManager.getInstance().getOpenProjects(),
                              p -> !p.isDefault());
  }

  public static boolean isZonedTimeColumn(@NotNull ColumnDescriptor column, @NotNull Dbms dbms) {
    // The JDBC helper decides from the column's type name and type code.
    return getJdbcHelper(dbms).isZonedTimeColumn(column.getTypeName(), column.getType());
  }

  public static boolean isZonedTimestampColumn(@NotNull ColumnDescriptor column, @NotNull Dbms dbms) {
    return getJdbcHelper(dbms).isZonedTimestampColumn(column.getTypeName(), column.getType());
  }

  public static void closeSafe(@Nullable AutoCloseable closeable) {
    if (closeable == null) return;
    // Any exception from close is swallowed, including runtime ones; null input does nothing.
    try { closeable.close(); } catch (Exception ignored) { }
  }

  @NotNull
  public static Dbms getDbms(@Nullable DatabaseDriver o) {
    // Resolution order: a forced Dbms, then the id of a predefined driver, then the driver class
    // of a custom driver.
    if (o == null) return Dbms.UNKNOWN;
    if (o.getForcedDbms() != null) {
      return o.getForcedDbms();
    }
    else if (o.isPredefined()) {
      Dbms dbms = Dbms.fromString(o.getId());
      // For predefined DB2 drivers, a configured SQL dialect that belongs to the DB2 family
      // narrows the result to that dialect's Dbms.
      if (dbms == Dbms.DB2) {
        String dialectId = o.getSqlDialect();
        SqlLanguageDialect dialect = dialectId == null ? null : SqlDialects.findDialectById(dialectId);
        if (dialect != null && dialect.getDbms().isDb2()) return dialect.getDbms();
      }
      return dbms;
    }
    else {
      Dbms dbms = Dbms.fromString(o.getDriverClass());
      // A custom driver whose class was recognised may be refined by its configured SQL dialect.
      if (dbms != Dbms.UNKNOWN && o.getSqlDialect() != null) {
        SqlLanguageDialect detectedDialect = DbSqlUtilCore.getSqlDialect(dbms);
        // If the Dbms found from the class maps to the generic dialect, the class-based result
        // stands.
        if (SqlDialects.isGenericDialect(detectedDialect)) return dbms;
        SqlLanguageDialect dialect = SqlDialects.findDialectById(o.getSqlDialect());
        // The configured dialect wins when it is known and not generic, and when it differs from
        // the detected dialect or the Dbms is DB2; otherwise the class-based Dbms is kept.
        return dialect != null &&
               !SqlDialects.isGenericDialect(dialect) &&
               (dialect != detectedDialect || dbms == Dbms.DB2) ? dialect.getDbms() : dbms;
      }
      return dbms;
    }
  }

  public static String concatStringResults(DatabaseConnectionCore connection,
                                           Dbms dbms,
                                           String query,
                                           final int forcedColumn,
                                           final ConcatenationProps props)
    throws SQLException {
    // The whole folded text is trimmed at both ends before it is returned.
    return concatStringResults(connection, dbms, query, forcedColumn, new StringBuilder(), props).toString().trim();
  }

  public static StringBuilder concatStringResults(final DatabaseConnectionCore connection,
                                                  final Dbms dbms,
                                                  final int forcedColumn,
                                                  String query,
                                                  StringBuilder sb, ConcatenationProps props) throws SQLException {
    // Same as the overload below, with the query and column arguments in a different order.
    return concatStringResults(connection, dbms, query, forcedColumn, sb, props);
  }

  public static StringBuilder concatStringResults(final DatabaseConnectionCore connection,
                                                  final Dbms dbms,
                                                  String query,
                                                  final int forcedColumn,
                                                  final StringBuilder sb,
                                                  final ConcatenationProps props) throws SQLException {
    // Each result set the query yields is passed to the private fold, and all of them append to
    // the same builder.
    SmartStatementFactoryService.getInstance().poweredBy(connection).simple()
    .noisy().execute(query, StandardExecutionMode.QUERY,
                     StandardResultsProcessors.allResults((RemoteResultSet rs) -> concatStringResults(rs, dbms, forcedColumn, sb, props)));
    return sb;
  }

  /**
   * Appends the text values of a result set to sb. Rows are separated by props.rowSep and the
   * non-empty values within a row by props.colSep. Values that are neither text nor CLOB are
   * skipped.
   */
  private static void concatStringResults(RemoteResultSet rs, Dbms dbms, int forcedColumn,
                                          final StringBuilder sb,
                                          final ConcatenationProps props) throws Exception {
    GridColumn[] columns = JdbcEngineUtils.getColumnDescriptors(rs);
    final int columnCount = columns.length;
    // Recorded per result set, so no row separator is placed between the last row of one result
    // set and the first row of the next.
    final int start = sb.length();

    while (rs.next()) {
      // A separator goes before every row except when nothing has been appended yet, so a first
      // row that yields no text adds no separator.
      if (start != sb.length()) {
        sb.append(props.rowSep);
      }
      final int rowStart = sb.length();
      // A positive forcedColumn (1-based) reads only that column; otherwise columns 1 to
      // columnCount are read.
      for (int i = forcedColumn > 0 ? forcedColumn : 1; i <= (forcedColumn > 0 ? forcedColumn : columnCount); i++) {
        Object object = rs.getObject(i);
        final CharSequence s = extractString(object);
        if (s != null) {
          CharSequence ss = props.lTrim ? StringUtil.trimLeading(s) : s;
          ss = props.rTrim ? StringUtil.trimTrailing(ss) : ss;
          // The column separator goes only between values actually written in the row: with LINES,
          // rows ("a","b") and ("c",5) give "a b\nc".
          if (rowStart != sb.length()) {
            sb.append(props.colSep);
          }
          sb.append(ss);
        }
      }
    }
    // Only trailing spaces are removed from the end of the builder; trailing row separators such
    // as "\n" stay.
    int trimmedLen = sb.length();
    while (trimmedLen != 0 && sb.charAt(trimmedLen-1) == ' ') trimmedLen--;
    sb.setLength(trimmedLen);
  }

  /**
   * Separator and trimming settings for concatStringResults; lTrim and rTrim trim each value
   * before it is appended.
   */
  public static class ConcatenationProps {
    public String rowSep;
    public String colSep;
    public boolean lTrim;
    public boolean rTrim;

    public ConcatenationProps(String rowSep, String colSep, boolean lTrim, boolean rTrim) {
      this.rowSep = rowSep;
      this.colSep = colSep;
      this.lTrim = lTrim;
      this.rTrim = rTrim;
    }

    @Override
    public String toString() {
      return "ConcatenationProps{" +
             "rowSep='" + rowSep + '\'' +
             ", colSep='" + colSep + '\'' +
             ", lTrim=" + lTrim +
             ", rTrim=" + rTrim +
             '}';
    }

    /**
     * LINES puts each row on its own line with values separated by spaces; TIGHT concatenates
     * everything with no separators.
     */
    public static final ConcatenationProps LINES = new ConcatenationProps("\n", " ", false, false);
    public static final ConcatenationProps TIGHT = new ConcatenationProps("", "", false, false);
    /**
     * The same instance as LINES, not a separate configuration.
     */
    public static final ConcatenationProps NO_CONCAT = LINES;
  }

  @Nullable
  private static CharSequence extractString(@Nullable Object object) throws SQLException {
    // Plain text is returned as it is.
    if (object instanceof CharSequence) {
      return (CharSequence)object;
    }
    else if (object instanceof RemoteClob) {
      final RemoteClob clob = (RemoteClob)object;
      try {
        // A CLOB is read whole, from position 1 (JDBC positions are 1-based) for its full length.
        return clob.getSubString(1, (int)clob.length());
      }
      catch (RemoteException re) {
        // The remote wrapper is unwrapped and its cause rethrown; rethrow always throws, so the
        // null below is returned only for values that are not text.
        ExceptionUtil.rethrow(RemoteUtil.unwrap(re));
      }
    }
    else if (object instanceof Clob) {
      Clob clob = (Clob)object;
      return clob.getSubString(1, (int)clob.length());
    }
    return null;
  }

  public static String escapeStr(String value) {
    // Null becomes an empty string, and each single quote is doubled: O'Brien becomes O''Brien.
    return StringUtil.notNullize(value).replace("'", "''");
  }

  @Nullable
  public static Version getDatabaseVersion(@Nullable DasDataSource dataSource) {
    return dataSource == null ? null : dataSource.getVersion();
  }

  @Nullable
  public static DasNamespace getTopSingleNamespace(@Nullable DasObject object) {
    // A null object has a null kind and so takes the parent-search branch.
    var kind = object == null ? null : object.getKind();
    if (kind != ObjectKind.ROOT && kind != ObjectKind.DATABASE) {
      // Inside a database or schema, the result is the nearest enclosing namespace.
      return DasUtil.dasParents(object).filter(DasNamespace.class).first();
    }
    // From the root or a database, walks only through root and database nodes, so schemas are
    // visited but their contents are not.
    JBIterable<DasObject> ns = DasUtil.dasTraverser()
      .withRoot(object)
      .expand(Conditions.compose(DasUtil.TO_KIND, k -> k == ObjectKind.ROOT || k == ObjectKind.DATABASE))
      .traverse();
    // single() is null when there are zero or several matches; one schema in the walk is the
    // answer.
    DasObject result = ns.filter(DasUtil.byKind(ObjectKind.SCHEMA)).single();
    if (result == null) {
      // Otherwise one database is the answer, which can be the starting database itself, since the
      // walk includes its root.
      result = ns.filter(DasUtil.byKind(ObjectKind.DATABASE)).single();
    }
    return result instanceof DasNamespace ? (DasNamespace)result : null;
  }

  @NotNull
  public static JBTreeTraverser<DasObject> traverseVisibleObjects(@NotNull DasDataSource ds) {
    // A data source without a local introspection scope gives null, and the traversal is then left
    // unrestricted.
    TreePattern scope = getIntrospectionScope(ds);
    JBTreeTraverser<DasObject> traverser = DasUtil.dasTraverser().withRoots(ds.getModel().getModelRoots());
    return traverseVisibleObjects(traverser, scope);
  }

  public static <T extends DasObject> JBTreeTraverser<T> traverseVisibleObjects(@NotNull JBTreeTraverser<T> traverser,
                                                                                @Nullable TreePattern scope) {
    // expandAndFilter both hides and stops descending into objects outside the scope, so nothing
    // inside an excluded schema is visited.
    return scope == null ? traverser :
           traverser.expandAndFilter(o -> DataSourceSchemaMapping.isIntrospected(scope, o));
  }

  @NotNull
  public static JBIterable<BasicNamespace> getNamespaces(DasDataSource dataSource, TreePattern scope) {
    // Children that are not BasicNamespace are ignored, so a namespace that holds only tables
    // counts as a leaf, and LEAVES_DFS returns only the innermost namespaces: a database with
    // schemas yields its schemas, and a database without schemas yields itself.
    var result = traverseVisibleObjects(DasUtil.dasTraverser().withRoots(dataSource.getModel().getModelRoots()), scope)
      .forceIgnore(o -> !(o instanceof BasicNamespace))
      .expand(o -> o instanceof BasicNamespace)
      .traverse(TreeTraversal.LEAVES_DFS)
      .filter(BasicNamespace.class)
      .collect();

    return result;
  }

  public static <T> T executeAndGetResult(DatabaseConnectionCore connection,
                                          String query, ThrowableConvertor<RemoteResultSet, T, Exception> result) throws SQLException {
    // Runs the query in QUERY mode and hands the result set to the converter, whose value becomes
    // the result.
    return SmartStatementFactoryService.getInstance()
      .poweredBy(connection).simple().noisy().execute(query, StandardExecutionMode.QUERY,
                                                      StandardResultsProcessors.throwableResultsTransformer(result));
  }

  public static long getRowCount(@NotNull DatabaseConnectionCore connection, @NotNull String query) throws SQLException {
    // The per-Dbms execution helper knows how to read the count from the result set of the count
    // query.
    Long result = executeAndGetResult(connection, query, ExecutionEnvironmentHelper.EP.forDbms(connection.getDbms())::getRowCount);
    if (result == null) {
      // A null count means the query returned nothing that could be read as a count.
      throw new AssertionError("Incorrect count query!");
    }
    return result.longValue();
  }

  public static boolean hasUniqueIndex(@NotNull DasTable table) {
    // True when at least one child index is marked unique.
    return table.getDasChildren(ObjectKind.INDEX).filter(o -> o instanceof DasIndex && ((DasIndex)o).isUnique()).isNotEmpty();
  }

  public static <T> T escapeSql(T value, boolean needsEscaping, @NotNull Dbms dbms) {
    // The value must be a String or the cast throws; T is only a cast for the caller's
    // convenience.
    return (T)getJdbcHelper(dbms).escapeSqlRegex((String)value, needsEscaping);
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull Dbms dbms) {
    // Picks a driver whose derived Dbms equals the requested one, preferring predefined drivers
    // over custom ones; UNKNOWN gives null.
    return dbms == Dbms.UNKNOWN ? null :
           JBIterable.from(DatabaseDriverManager.getInstance().getDrivers())
             .filter(o -> getDbms(o) == dbms)
             .sort((o1, o2) -> o1.isPredefined()
                               ? o2.isPredefined() ? 0 : -1
                               : o2.isPredefined() ? 1 : 0)
             .first();
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull RawConnectionConfig info) {
    return guessDatabaseDriver(DatabaseDriverManager.getInstance().getDrivers(), info);
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull Collection<? extends DatabaseDriver> allDrivers,
                                                   @NotNull RawConnectionConfig info) {
    // Drivers whose class equals the configured one; a configuration without a driver class keeps
    // every driver.
    List<DatabaseDriver> matchedDrivers = new SmartList<>();
    if (info.getDriverClass() == null) {
      matchedDrivers.addAll(allDrivers);
    } else {
      for (DatabaseDriver driver : allDrivers) {
        if (Objects.equals(info.getDriverClass(), driver.getDriverClass())) {
          matchedDrivers.add(driver);
        }
      }
    }

    if (matchedDrivers.isEmpty()) return null;
    // An unambiguous match needs no URL check.
    if (matchedDrivers.size() == 1) return matchedDrivers.get(0);

    // Only local data sources provide a Dbms, which is used as a hint when the URL is empty.
    Dbms dbms = (info instanceof LocalDataSource) ? ((LocalDataSource)info).getDbms() : null;
    return guessDatabaseDriverByUrl(matchedDrivers, info.getUrl(), dbms);
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriverByUrl(@NotNull List<DatabaseDriver> allDrivers, @Nullable String url, @Nullable Dbms dbms) {
    // A null URL is treated as empty.
    String urlString = StringUtil.notNullize(url);
    List<DatabaseDriver> filteredDrivers = new ArrayList<>(allDrivers.size());
    for (DatabaseDriver driver : allDrivers) {
      // A driver is kept if its URL pattern matches or, when there is no URL, if its Dbms equals
      // the hint.
      if (driver.matchesUrl(urlString) || (urlString.isEmpty() && dbms != null && getDbms(driver) == dbms)) {
        filteredDrivers.add(driver);
      }
    }

    // If no candidate survives, the first of the given list is returned; the list must not be
    // empty, which the caller above guarantees since it has at least two drivers here.
    if (filteredDrivers.isEmpty()) return allDrivers.get(0);
    if (filteredDrivers.size() == 1) return filteredDrivers.get(0);

    return disambiguate(urlString, JBIterable.from(filteredDrivers));
  }

  @Nullable
  public static DatabaseDriver disambiguate(@NotNull String url, @NotNull JBIterable<DatabaseDriver> drivers) {
    // An Azure SQL host prefers Azure-like drivers.
    if (StringUtil.containsIgnoreCase(url, "database.windows.net")) {
      return drivers.filter(d -> likelyAzureDriver(d)).append(drivers).first();
    }
    if (StringUtil.containsIgnoreCase(url, "redshift.amazonaws.com")) {
      return drivers.filter(d -> likelyRedshiftDriver(d)).append(drivers).first();
    }
    //noinspection SSBasedInspection
    return drivers
      .filter(d -> !likelyAzureDriver(d) &&
                   !likelyRedshiftDriver(d) &&
                   !likelyGreenplumDriver(d) &&
                   !likelyCockroachDriver(d))
      .append(drivers)
      .first();
  }

  private static boolean likelyCockroachDriver(DatabaseDriver driver) {
    return getDbms(driver) == Dbms.COCKROACH;
  }

  private static boolean likelyRedshiftDriver(DatabaseDriver driver) {
    return getDbms(driver) == Dbms.REDSHIFT;
  }

  private static boolean likelyGreenplumDriver(DatabaseDriver driver) {
    return getDbms(driver) == Dbms.GREENPLUM;
  }

  private static boolean likelyAzureDriver(DatabaseDriver driver) {
    // A driver counts as Azure either by its Dbms or by "azure" anywhere in its name, ignoring
    // case.
    return getDbms(driver) == Dbms.AZURE || StringUtil.containsIgnoreCase(driver.getName(), "azure");
  }

  /**
   * A stateful JBIterable condition that accepts each element only the first time it is seen.
   * Equality comes from the subclass's Hash.Strategy methods, so subclasses define what counts as
   * a duplicate.
   */
  public abstract static class HashingStrategyUnique<T> extends JBIterable.SCond<T> implements Hash.Strategy<T> {
    private Set<T> myVisited;

    public boolean value(T t) {
      // The set is created on the first call and passes this instance as its hashing strategy;
      // reusing the same instance remembers elements from earlier runs.
      if (myVisited == null) myVisited = new ObjectOpenCustomHashSet<>(this);
      return myVisited.add(t);
    }
  }

  @NotNull
  public static LocalDataSource getLocalDataSource(@Nullable DbDataSource info) {
    // Casting to DasDataSource selects the throwing overload below.
    return getLocalDataSource((DasDataSource) info);
  }

  @NotNull
  public static LocalDataSource getLocalDataSource(@Nullable DasDataSource info) {
    DasDataSource dataSource = unwrapDS(info);
    if (dataSource instanceof LocalDataSource) {
      return (LocalDataSource)dataSource;
    }
    // Null input, and any source that does not unwrap to a LocalDataSource, throw instead of
    // returning null.
    throw new AssertionError(info);
  }

  public static Map<String, Object> resultRowAsMap(DatabaseConnectionCore connection, String query) throws SQLException {
    return SmartStatementFactoryService.getInstance()
      .poweredBy(connection)
      .simple()
      .noisy()
      .execute(query, StandardExecutionMode.GENERIC, StandardResultsProcessors.throwableResultsTransformer(rs -> {
        // Only the first row is read; a query returning no rows gives an empty map.
        if (!rs.next()) return Collections.emptyMap();
        try {
          // LinkedHashMap keeps column order; if two columns share a name, the later one
          // overwrites the earlier.
          Map<String, Object> result = new LinkedHashMap<>();
          RemoteResultSetMetaData metaData = rs.getMetaData();
          int count = metaData.getColumnCount();
          for (int i = 1; i <= count; i++) {
            result.put(metaData.getColumnName(i), rs.getObject(i));
          }
          return result;
        }
        catch (Exception e) {
          // Any failure while reading metadata or values yields an empty map instead of an
          // exception.
          return Collections.emptyMap();
        }
      }, Collections.emptyMap()));
  }

  public static Map<String, Object> resultRowAsMap(DatabaseConnectionCore connection,
                                                   String query,
                                                   String... columnSelection) throws SQLException {
    Map<String, Object> res = resultRowAsMap(connection, query);
    // columnSelection holds pairs of (result column name, key to use): ("DB_NAME", "name") turns
    // {DB_NAME: x} into {name: x}.
    if (columnSelection.length > 0 && !res.isEmpty()) {
      assert columnSelection.length % 2 == 0;
      LinkedHashMap<String, Object> map = new LinkedHashMap<>();
      for (int i = 0; i < columnSelection.length; i += 2) {
        // Lookups use the exact column name as the database reported it; missing columns and null
        // values are dropped.
        Object o = res.get(columnSelection[i]);
        if (o != null) {
          map.put(columnSelection[i + 1], o);
        }
      }
      return map;
    }
    // With no selection, or an empty row, the row is returned unchanged.
    return res;
  }

  private static String getNameQuotingAware(@NotNull final DasObject object, @NotNull NamingService namingService) {
    final String name = object.getName();
    // Quoted names are enquoted by the Dbms naming service, which receives the object's kind;
    // unquoted names are used verbatim.
    return object.isQuoted() ? namingService.enquote(name, object.getKind()) : name;
  }

  @NotNull
  @NonNls
  public static String renderRoutineHeader(@NotNull DasRoutine routine, @NotNull Dbms dbms) {
    StringBuilder builder = new StringBuilder();
    NamingService namingService = NamingServices.getNamingService(dbms);
    builder.append(routine.getRoutineKind());
    builder.append(" ");
    builder.append(getNameQuotingAware(routine, namingService));
    builder.append("(");

    // Arguments are written one after another, separated by ", ".
    int argsStart = builder.length();
    for (DasArgument argument : routine.getArguments()) {
      if (builder.length() != argsStart) builder.append(", ");
      // Unnamed arguments show as "?": arguments a int and an unnamed text give "(a int, ? text)".
      builder.append(StringUtil.defaultIfEmpty(getNameQuotingAware(argument, namingService), "?"));
      builder.append(" ");
      // A missing type specification renders as an empty string, leaving a trailing space after
      // the name.
      builder.append(StringUtil.notNullize(argument.getDasType().getSpecification()));
    }

    builder.append(")");
    final DasArgument returnArgument = routine.getReturnArgument();
    if (returnArgument != null) {
      builder.append(" ");
      builder.append(dbms.isOracle() || dbms.isVertica() ? "return" : "returns");
      builder.append(" ");
      builder.append(StringUtil.notNullize(returnArgument.getDasType().getSpecification()));
    }
    return builder.toString();
  }

  /**
   * The same as {@link #writeVFSAttribute(VirtualFile, FileAttribute, String)},
   * but logs and ignores {@code IOException}.
   */
  public static boolean writeVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute, @Nullable String value) {
    // Only files with a persistent id can hold attributes; others are reported as not modified
    // without attempting a write.
    if (!(file instanceof VirtualFileWithId)) {
      return false;
    }
    try {
      return writeVFSAttribute(file, attribute, value);
    }
    catch (IOException ex) {
      // The failure is logged as a warning and then reported as "not modified".
      LOG.warn(ex);
      return false;
    }
  }

  /**
   * The same as {@link #readVFSAttribute(VirtualFile, FileAttribute)},
   * but ignores {@code IOException}.
   */
  @Nullable
  public static String readVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute) {
    // Files without an id have no attributes, so the result is null as if nothing were stored.
    if (!(file instanceof VirtualFileWithId)) {
      return null;
    }
    try {
      return readVFSAttribute(file, attribute);
    }
    catch (IOException ex) {
      // Read failures are not logged, unlike writes.
      return null;
    }
  }

  /**
   * Writes the value to the file attribute as an enumerated string.
   * @return true if file was modified; false if the file attribute already contained the value
   * @see #readVFSAttribute(VirtualFile, FileAttribute)
   */
  public static boolean writeVFSAttribute(@NotNull VirtualFile fileOrDir, @NotNull FileAttribute attribute, @Nullable String value)
    throws IOException {
    // Reading first avoids rewriting an identical value. Since reads map an empty stored string to
    // null, writing "" over an absent attribute still writes, and a later read returns null.
    String oldValue = readVFSAttribute(fileOrDir, attribute);
    if (Objects.equals(oldValue, value)) return false;

    // Try-with-resources closes the stream, which completes the attribute write.
    try (AttributeOutputStream oStream = attribute.writeFileAttribute(fileOrDir)) {
      oStream.writeEnumeratedString(value);
    }
    return true;
  }

  /**
   * Reads an enumerated string stored in the file attribute.
   * @see #writeVFSAttribute(VirtualFile, FileAttribute, String)
   */
  @Nullable
  public static String readVFSAttribute(VirtualFile fileOrDir, FileAttribute attribute) throws IOException {
    try (AttributeInputStream iStream = attribute.readFileAttribute(fileOrDir)) {
      // A null stream means the attribute was never written.
      if (iStream == null) return null;
      return StringUtil.nullize(iStream.readEnumeratedString());
    }
  }

  @Nullable
  public static LocalDataSource getMaybeLocalDataSource(@Nullable DasDataSource ds) {
    // Unwraps first, so both DbDataSource wrappers and raw sources are handled; null input gives
    // null.
    DasDataSource dataSource = unwrapDS(ds);
    return dataSource instanceof LocalDataSource lds ? lds : null;
  }

  @Nullable
  public static SqlDataSource getMaybeSqlDataSource(@Nullable DasDataSource ds) {
    DasDataSource dataSource = unwrapDS(ds);
    return dataSource instanceof SqlDataSource sds ? sds : null;
  }
  @Contract("null->null;!null->!null")
  @Nullable
  public static RawDataSource unwrapDS(@Nullable DasDataSource ds) {
    // Null maps to null, as the contract states.
    if (ds == null) {
      return null;
    }
    else if (ds instanceof RawDataSource rawDataSource) {
      return rawDataSource;
    }
    else if (ds instanceof DbDataSource dbDS) {
      // A DbDataSource wrapper is replaced by the raw source it delegates to.
      return dbDS.getDelegate();
    }
    else {
      // Any other DasDataSource implementation is unexpected and fails fast.
      throw new AssertionError(ds);
    }
  }

  @Nullable
  public static TreePattern getIntrospectionScope(@Nullable DasDataSource dataSource) {
    LocalDataSource lds = getMaybeLocalDataSource(dataSource);
    // Non-local or null sources have no introspection scope.
    return lds == null ? null : lds.getIntrospectionScope();
  }

  @Nullable
  public static BasicElement getMaybeBasicElement(@Nullable DasObject o) {
    Object delegate = unwrap(o);
    // A data source maps to the root of its model, but only when that model is a BasicModel.
    if (delegate instanceof DasDataSource) {
      BasicModel model = ObjectUtils.tryCast(((DasDataSource)delegate).getModel(), BasicModel.class);
      return model == null ? null : model.getRoot();
    }
    // Model elements are returned as they are; anything else, including null, gives null.
    return delegate instanceof BasicElement ? (BasicElement)delegate : null;
  }

  @NotNull
  public static JdbcHelper getJdbcHelper(@NotNull Dbms dbms) {
    // Asserts that a helper is registered for the Dbms, so callers never see null.
    return ObjectUtils.notNull(JDBC_HELPER_EP.forDbms(dbms));
  }

  public static DdlBuilder createBuilderForExec(@NotNull DatabaseDialectEx dialect) {
    // The builder for executed scripts qualifies references and quotes every identifier.
    return new DdlBuilder()
      .withDialect(dialect)
      .qualifyReferences(true)
      .quoteIdentifiers(true);
  }

  public static DdlBuilder createBuilderForUIExec(@NotNull Dbms dbms) {
    return createBuilderForUIExec(dbms, null);
  }

  public static DdlBuilder createBuilderForUIExec(@NotNull DatabaseDialectEx dialect) {
    return createBuilderForUIExec(dialect, null);
  }

  public static DdlBuilder createBuilderForUIExec(@NotNull Dbms dbms, @Nullable DasObject object) {
    DatabaseDialectEx dialect = getDatabaseDialect(dbms);
    return createBuilderForUIExec(dialect, object);
  }

  public static boolean omitSchemaQualifier() {
    // A registry flag, off by default, that drops schema qualifiers from builders used by the UI.
    return Registry.is("database.query.generation.omit.schema.qualifier", false);
  }

  public static DdlBuilder createBuilderForUIExec(@NotNull DatabaseDialectEx dialect, @Nullable DasObject object) {
    // UI builders start from the executing builder, then turn off identifier quoting and drop
    // qualifiers when the registry flag is set.
    DdlBuilder builder = createBuilderForExec(dialect)
      .qualifyReferences(!omitSchemaQualifier())
      .quoteIdentifiers(false);
    DbElement element = getDbElement(object);
    // When the object lies inside a DbDataSource, identifier casing follows that data source.
    return element != null ? builder.withCasingFor(element) : builder;
  }

  @Nullable
  private static DbElement getDbElement(@Nullable DasObject object) {
    return DasUtil.getParentOfClass(object, DbDataSource.class, false);
  }

  @Nullable
  public static RemoteCloseable setStatementParameter(@NotNull RemotePreparedStatement statement,
                                                      @NotNull JdbcColumnDescriptor column,
                                                      @Nullable Object value,
                                                      @NotNull Dbms dbms,
                                                      boolean needsEscaping,
                                                      int idx,
                                                      @NotNull FormatsCache formatsCache,
                                                      @NotNull FormatterCreator formatterCreator) throws Exception {
    // Describes the target column by its Java class name, type name, type code and the parameter
    // index.
    ColumnInfo info = new ColumnInfo(
      column.getJavaClassName(),
      column.getTypeName(),
      column.getType(), idx);
    // The value goes through prepareValue first, so grid-specific wrappers and null markers are
    // converted before binding; the result of setObject is returned as it is, possibly null.
    return statement.setObject(prepareValue(dbms, value, formatsCache, formatterCreator), info, needsEscaping, idx);
  }

  @NotNull
  public static ModelHelper getModelHelper(@NotNull BasicElement element) {
    return getModelHelper(getDbms(element));
  }

  @NotNull
  public static ModelHelper getModelHelper(@NotNull Dbms dbms) {
    //noinspection ConstantConditions
    return ModelFacade.forDbms(dbms).getModelHelper();
  }

  @Nullable
  public static DbDataSource findDataSource(@NotNull Project project, @Nullable VirtualFile file) {
    if (DbSrcUtilsCore.isDbSrcFile(file)) {
      // Source-storage files record their data source id, which is looked up in the project.
      return DbPsiFacade.getInstance(project).findDataSource(DbSrcUtilsCore.getDataSource(file));
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      return ((DatabaseElementVirtualFileImpl)file).findDataSource(project);
    }
    // Other files are not tied to a data source.
    return null;
  }

  @TestOnly
  public static boolean isEditableTable(@NotNull Dbms dbms, @Nullable ObjectKind kind) {
    // Test-only checks that defer to the per-Dbms DML and hook-up helpers.
    return DmlHelper.Companion.getEP().forDbms(dbms).isEditableTable(kind);
  }

  @TestOnly
  public static boolean isFilterApplicable(@NotNull Dbms dbms, @Nullable ObjectKind kind) {
    return HookUpHelper.Companion.getEP().forDbms(dbms).isFilterApplicable(kind);
  }

  @TestOnly
  public static boolean isSortingApplicable(@NotNull Dbms dbms, @Nullable ObjectKind kind) {
    return HookUpHelper.Companion.getEP().forDbms(dbms).isSortingApplicable(kind);
  }

  @NotNull
  public static MetaModel getMetaModel(@NotNull DbElement element) {
    DbDataSource dataSource = element.getDataSource();
    return getMetaModel(dataSource);
  }

  @NotNull
  public static MetaModel getMetaModel(@NotNull DbDataSource dataSource) {
    return getMetaModel((DasDataSource)dataSource);
  }

  @NotNull
  public static MetaModel getMetaModel(@NotNull DasDataSource dataSource) {
    // A model built on BaseModel supplies its own meta model, which may differ from the Dbms
    // default.
    BaseModel model = ObjectUtils.tryCast(dataSource.getModel(), BaseModel.class);
    if (model != null) {
      return ObjectUtils.notNull(model.getMetaModel());
    }

    // Other models fall back to the default meta model of the Dbms.
    return getMetaModel(dataSource.getDbms());
  }

  public static boolean isInLocalDataSource(@Nullable DbElement element) {
    // Resolves to the DbElement overload below, which returns null for non-local sources instead
    // of throwing like the DasDataSource overloads.
    return getLocalDataSource(element) != null;
  }

  @Nullable
  public static LocalDataSource getLocalDataSource(@Nullable DbElement element) {
    // Reads the wrapper's delegate directly, so no AssertionError is raised for unusual data
    // source types.
    DasDataSource ds = element == null ? null : element.getDataSource().getDelegate();
    return ObjectUtils.tryCast(ds, LocalDataSource.class);
  }

  public static boolean canConnectTo(@Nullable DbElement element) {
    DasDataSource ds = element == null ? null : element.getDataSource().getDelegate();
    // Only local data sources can be connected to.
    return ds instanceof LocalDataSource lds && canConnectTo(lds);
  }

  public static boolean isDdlElement(@Nullable DbElement element) {
    // An element belongs to DDL when its data source unwraps to an SqlDataSource.
    return element != null && getMaybeSqlDataSource(element.getDataSource()) != null;
  }

  public static boolean hasDriverFiles(@NotNull LocalDataSource dataSource) {
    return dataSource.hasDriverFiles();
  }

  public static boolean canConnectTo(@NotNull LocalDataSource dataSource) {
    // All three requirements must hold, checked in this order: a non-blank URL, driver files and a
    // non-blank driver class.
    if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) {
      return false;
    }
    if (!hasDriverFiles(dataSource)) {
      return false;
    }
    String driverClass = dataSource.getDriverClass();
    return !StringUtil.isEmptyOrSpaces(driverClass);
  }

  @NotNull
  public static Dbms getDbms(@NotNull BasicElement element) {
    BasicModel model = element.getModel();
    // An element not attached to a model takes its Dbms from its meta object's model.
    Dbms dbms = model == null ? element.getMetaObject().getModel().dbms : model.getDbms();
    return ObjectUtils.notNull(dbms);
  }

  @Nullable
  public static DbElement findElement(@NotNull Project project, @Nullable DasDataSource dataSource, @Nullable DasObject object) {
    if (dataSource == null || object == null) return null;

    // A raw source is mapped to its DbDataSource by unique id, which may be null if the project
    // does not know it.
    DbDataSource dbDataSource = dataSource instanceof DbDataSource
                                ? (DbDataSource)dataSource
                                : DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());

    return findElement(dbDataSource, object);
  }

  @Nullable
  public static DbElement findElement(@Nullable DbDataSource dataSource, @Nullable DasObject object) {
    // Also covers a source that the project lookup above could not find.
    if (dataSource == null || object == null) return null;

    return dataSource.findElement(object);
  }

  @Nullable
  public static DbElement findElement(@NotNull Project project, @Nullable VirtualFile file) {
    if (DbSrcUtilsCore.isDbSrcFile(file)) {
      // Source-storage elements are found by the file's path.
      return DbSrcUtilsCore.findDbElement(project, file.getPath(), DbElement.class);
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      return ((DatabaseElementVirtualFileImpl)file).findElement(project);
    }
    return null;
  }

  public static int countUsagesAsLinkedDataSource(@NotNull Project project, @NotNull String dataSourceUniqueId) {
    int count = 0;
    DataSourceManager<LocalDataSource> manager = DataSourceManager.byDataSource(project, LocalDataSource.class);
    if (manager != null) {
      for (LocalDataSource ds : manager.getDataSources()) {
        // Each local data source counts at most once, whichever link in its map refers to the id;
        // a project without a manager gives 0.
        if (ds.getLinkedDataSourceIds().containsValue(dataSourceUniqueId)) {
          count++;
        }
      }
    }
    return count;
  }

  public static String usageAsLinkedDSMessage(int count) {
    // The third argument picks the form in the bundle: 0 for exactly one usage, 1 otherwise (3
    // gives 1).
    return DatabaseBundle.message("tooltip.choice.usage.usages", count, count == 1 ? 0 : 1);
  }

  public static boolean supportsTableSampling(@Nullable DasObject table, @NotNull Dbms dbms) {
    // Sampling is offered only for plain BigQuery tables.
    return table != null && dbms.is(Dbms.BIGQUERY) && table.getKind() == ObjectKind.TABLE;
  }

  private static boolean isMixedCase(String name) {
    Case c = Case.forString(name);
    // Title case counts as mixed for quoting decisions.
    return c == Case.MIXED || c == Case.TITLE;
  }

  /**
   * If identifier meets a set of conditions must be provided as plain identifier like {@code column}:
   * <ul>
   * <li>The edited element has the same name, or declares explicitly that name can be specified as is, and was not enquoted.</li>
   * <li>Quoting mixed case identifiers is disabled.</li>
   * <li>Identifier is not in mixed case.</li>
   * </ul>
   */
  public static boolean treatAsPlainIdentifier(String name, boolean quoted, BasicNamedElement edited, boolean mixedIsQuoted) {
    // For names other than the edited element's own non-scripted name, a name is plain when
    // unquoted, and, if mixed-case names get quoted, only when it is neither mixed nor title case.
    if (edited == null || !edited.getName().equals(name) && !edited.isNameScripted()) {
      return !quoted && (!mixedIsQuoted || !isMixedCase(name));
    }
    // For the element's own name, or a scripted name, it is plain when it was not enquoted.
    return !quoted;
  }

  public static <T> Class<T> classOf(T o) {
    // Unchecked: the runtime class may be a subclass of T, and a null argument throws.
    return (Class<T>)o.getClass();
  }

  public static <K, V> V putOrRemove(Map<K, V> m, K k, @Nullable V v) {
    // Both branches return the previous value of the key, as remove and put do.
    if (v == null) return m.remove(k);
    return m.put(k, v);
  }

  public static <T> boolean equals(@NotNull Iterable<T> a, @NotNull Iterable<T> b,
                                   @NotNull PairFunction<? super T, ? super T, Boolean> eq) {
    // The size shortcut applies only when both arguments are collections; other iterables are
    // compared fully.
    if (a instanceof Collection && b instanceof Collection && ((Collection<?>)a).size() != ((Collection<?>)b).size()) return false;
    Iterator<T> ait = a.iterator(), bit = b.iterator();
    while (ait.hasNext() && bit.hasNext()) {
      if (!eq.fun(ait.next(), bit.next())) return false;
    }
    // Equal only when both run out together: [1, 2] against [1, 2, 3] fails here even though every
    // compared pair matched.
    return !ait.hasNext() && !bit.hasNext();
  }

  @TestOnly
  public static <R> R computeOnPooledThreadSync(@NotNull Computable<R> computable) {
    Ref<R> res = Ref.create();
    // The result crosses threads through a Ref, and exceptions are rethrown by the call below.
    invokeOnPooledThreadSync(() -> res.set(computable.compute()));
    return res.get();
  }

  @TestOnly
  public static void invokeOnPooledThreadSync(@NotNull Runnable runnable) {
    // A secondary AWT loop keeps the calling thread, typically the event thread in tests,
    // dispatching events while it waits for the pooled task.
    var loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    Ref<Throwable> th = Ref.create();
    // The task runs under the caller's progress indicator, or an empty one, so cancellation checks
    // inside it still work.
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator == null) indicator = new EmptyProgressIndicator();
    ProgressIndicator fi = indicator;
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      ProgressManager.getInstance().executeProcessUnderProgress(() -> {
        try {
          runnable.run();
        }
        catch (Throwable e) {
          // Any throwable is captured so it can be rethrown on the calling thread after the loop
          // ends.
          th.set(e);
        }
        finally {
          // The loop is exited from the event queue in finally, so the waiting thread wakes even
          // when the task fails.
          invokeLater(() -> loop.exit());
        }
      }, fi);
    });
    // The loop runs with the thread context reset, and the context is restored when the token
    // closes.
    try (AccessToken ignored = ThreadContext.resetThreadContext()) {
      loop.enter();
    }
    if (!th.isNull()) {
      // Rethrows the task's failure unchanged, including checked exceptions.
      ExceptionUtil.rethrow(th.get());
    }
  }

  public static void invokeLaterIfNeeded(@NotNull Runnable runnable) {
    UIUtil.invokeLaterIfNeeded(runnable);
  }

  public static void invokeLater(@NotNull Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  public static boolean switchSchemaThroughJdbcImpl(@Nullable ObjectPath path,
                                                    @NotNull DatabaseConnectionCore connection) throws SQLException {
    if (path == null) return false;

    // Looks up the schema and database nodes of the path; a path with neither switches nothing.
    ObjectPath schema = path.findParent(ObjectKind.SCHEMA, false);
    ObjectPath database = path.findParent(ObjectKind.DATABASE, false);
    if (schema == null && database == null) return false;

    // Some data sources map the JDBC catalog to the schema, so the two roles are swapped: for
    // db1.s1, the catalog is set to "db1" and the schema to "s1", or "s1" and "db1" when swapped.
    boolean swap = connection.getConnectionPoint().getDataSource().getInfo().isJdbcCatalogIsSchema();
    ObjectPath jdbcDb = swap ? schema : database;
    ObjectPath jdbcSc = swap ? database : schema;

    JdbcNativeUtil.performRemote(() -> {
      // The catalog is set before the schema, and each only when its node exists.
      if (jdbcDb != null) connection.getRemoteConnection().setCatalog(jdbcDb.name);
      if (jdbcSc != null) connection.getRemoteConnection().setSchema(jdbcSc.name);
    });
    // True means a switch was attempted, not that the driver accepted it.
    return true;
  }

  @Nullable
  public static ObjectPath getSchemaThroughJdbcImpl(@NotNull DatabaseConnectionCore connection) {
    RemoteConnection remoteConnection = connection.getRemoteConnection();
    String catalog = JdbcNativeUtil.computeSafe(remoteConnection::getCatalog);
    String schema = JdbcNativeUtil.computeSafe(remoteConnection::getSchema);
    // Null when the driver reports neither a catalog nor a schema.
    if (schema == null && catalog == null) return null;

    //the data source maps the JDBC catalog to the schema: swap them
    if (connection.getConnectionPoint().getDataSource().getInfo().isJdbcCatalogIsSchema()) {
      String tmp = catalog;
      catalog = schema;
      schema = tmp;
    }

    // A missing catalog becomes an empty database name: catalog null with schema "public" gives
    // the path "" → public.
    ObjectPath dbPath = ObjectPath.create(StringUtil.notNullize(catalog), ObjectKind.DATABASE);
    // Without a schema the path stops at the database.
    if (schema == null) return dbPath;
    return dbPath.append(schema, ObjectKind.SCHEMA);
  }

  /**
   * Formats text as an SQL string literal for pattern matching: CONTAINS adds "%" on both sides,
   * STARTS_WITH after the text, ENDS_WITH before it, and MATCHES adds none. PLAIN is the only
   * constant that passes false for the escaping flag.
   */
  public enum StringLiteralDecorator {
    CONTAINS("%", "%", true),
    STARTS_WITH(null, "%", true),
    ENDS_WITH("%", null, true),
    MATCHES(null, null, true),
    PLAIN(null, null, false);

    private final String myPrefix;
    private final String mySuffix;
    private final boolean myEscapeSqlRegexSymbols;


    StringLiteralDecorator(@Nullable String prefix, @Nullable String suffix, boolean escapeSqlRegexSymbols) {
      myPrefix = prefix;
      mySuffix = suffix;
      myEscapeSqlRegexSymbols = escapeSqlRegexSymbols;
    }

    @NotNull
    public String decorate(@NotNull String text, @NotNull Dbms dbms) {
      return decorate(text, dbms, false);
    }

    @NotNull
    public String decorate(@NotNull String text, @NotNull Dbms dbms, boolean multiline) {
      return decorate(text, dbms, multiline, null);
    }

    @NotNull
    public String decorate(@NotNull String text, @NotNull Dbms dbms, boolean multiline, @Nullable JdbcHelper helper) {
      // The prefix, suffix and escaping flag are handed to DbSqlUtilCore.toStringLiteral; a null
      // helper is resolved from the Dbms.
      return DbSqlUtilCore.toStringLiteral(text, dbms, myEscapeSqlRegexSymbols, myPrefix, mySuffix, multiline,
                                       helper != null ? helper : getJdbcHelper(dbms));
    }
  }
}
