/*
 * Loads extra schema metadata (foreign keys, computed columns and view queries) from XML and
 * serves it to the database model, both per DBMS and per data source. Application-wide configs
 * come from URLs contributed through an extension point and are parsed into a DBMS-keyed map,
 * which is rebuilt when that extension set changes. Per-data-source files are named by a data
 * source property, parsed on demand and cached by path and modification time. Lookups try an
 * object path and then its progressively unqualified forms. modify loads a file, mutates it and
 * rewrites it in sorted order. Foreign key entries become relation objects whose columns resolve
 * against the live model.
 */
package com.intellij.database.model;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DbModelRegistry;
import com.intellij.database.Dbms;
import com.intellij.database.HSet;
import com.intellij.database.dataSource.ConfigUrlBean;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.RunnableWithDebounce;
import com.intellij.ide.PlatformIdeService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.io.SafeFileOutputStream;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import io.github.xstream.mxparser.MXParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;

@Service
public final class ModelExternalData {

  private static final Logger LOG = Logger.getInstance(ModelExternalData.class);

  /**
   * Supplies the URLs of the application-wide config files; a change to its extensions triggers
   * updateState through the listener registered in the constructor.
   */
  private static final ExtensionPointName<ConfigUrlBean> CONFIG_EP = ExtensionPointName.create("com.intellij.database.modelExternalData");

  /**
   * Additional-property key on a data source whose value is the path of that data source's own
   * external data file.
   */
  private static final String EXTERNAL_DATA_PATH = "EXTERNAL_DATA_PATH";

  /**
   * Replaced wholesale by updateState and read without locking, so a reader sees either the
   * previous map or the complete new one, never one being filled.
   */
  private volatile MultiMap<Dbms, Data> myDataByDbms;
  /**
   * Keyed by file path, or by canonical path when that differs, to the parsed data plus the
   * modification time it was read for. Values are soft, so entries may vanish under memory
   * pressure and are then reparsed. All access synchronizes on this map.
   */
  private final Map<String, Pair<Data, Long>> myDataByFile;

  public static ModelExternalData getInstance() {
    return ApplicationManager.getApplication().getService(ModelExternalData.class);
  }

  /**
   * State is loaded once eagerly, and later reloads go through a RunnableWithDebounce registered
   * as an extension change listener against the service's coroutine scope.
   */
  public ModelExternalData(@NotNull CoroutineScope cs) {
    myDataByFile = ContainerUtil.createSoftValueMap();
    updateState();
    Runnable handler = new RunnableWithDebounce(cs, () -> updateState());
    CONFIG_EP.addChangeListener(cs, handler);
  }

  /**
   * Builds a fresh map and publishes it only at the end. A URL that fails to open or parse is
   * logged and skipped while the rest still load. Any other failure leaves the previously
   * published map in place.
   */
  private void updateState() {
    try {
      // A linked-set multimap keeps config order per DBMS and holds a given Data instance only
      // once under each key.
      MultiMap<Dbms, Data> dataByDbms = MultiMap.createLinkedSet();
      for (URL url : ConfigUrlBean.getUrls(CONFIG_EP.getExtensionsIfPointIsRegistered())) {
        try (InputStream stream = url.openStream()) {
          loadConfig(dataByDbms, stream);
        }
        catch (IOException | RuntimeException e) {
          LOG.warn("Failed to load " + url.toExternalForm(), e);
        }
      }
      myDataByDbms = dataByDbms;
    }
    catch (Throwable th) {
      LOG.error("Failed to load model external data", th);
    }
  }

  private MultiMap<Dbms, Data> getDataByDbms() {
    return myDataByDbms;
  }

  private static void loadConfig(@NotNull MultiMap<Dbms, Data> dataByDbms, @NotNull InputStream stream) {
    loadConfig(dataByDbms, createReader(stream));
  }

  @NotNull
  private static HierarchicalStreamReader createReader(@NotNull InputStream stream) {
    // The bytes are decoded as UTF-8 before XML parsing, whatever encoding the document declares.
    return new XppReader(new InputStreamReader(stream, StandardCharsets.UTF_8), new MXParser());
  }

  /**
   * Walks the children of the root element. Every moveDown is paired with a moveUp, so the cursor
   * is back on the parent before the next hasMoreChildren check.
   */
  private static void loadConfig(@NotNull MultiMap<Dbms, Data> dataByDbms, @NotNull HierarchicalStreamReader reader) {
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      loadData(dataByDbms, reader);
      reader.moveUp();
    }
  }

  /**
   * Only "data" elements that carry a dbms attribute count; others are skipped silently. The body
   * is parsed once and the same Data instance is registered under every matching Dbms. For
   * example, dbms="a,b" is split into tokens "a" and "b", each expanded through Dbms.allValues,
   * and a token that matches nothing is only logged.
   */
  private static void loadData(@NotNull MultiMap<Dbms, Data> dataByDbms, @NotNull HierarchicalStreamReader reader) {
    if (!"data".equals(reader.getNodeName())) return;
    String dbms = reader.getAttribute("dbms");
    if (dbms == null) return;
    Data data = loadDataInner(reader);
    for (String s : StringUtil.tokenize(dbms, ",")) {
      boolean found = false;
      for (Dbms d : Dbms.allValues(HSet.create(s))) {
        found = true;
        dataByDbms.putValue(d, data);
      }
      if (!found) {
        LOG.warn("No dbms " + s);
      }
    }
  }

  /**
   * Per-data-source files also come through here, with the reader on the root element itself, so
   * the root's name and attributes are not checked. Each child is offered to loadObjectSet, which
   * ignores the unknown ones.
   */
  private static @NotNull Data loadDataInner(@NotNull HierarchicalStreamReader reader) {
    Data data = new Data();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      loadObjectSet(data.objSet, reader);
      reader.moveUp();
    }
    return data;
  }

  private static void loadObjectSet(@NotNull MultiMap<@NotNull ObjectPath, ObjDesc> objSet,
                                    @NotNull HierarchicalStreamReader reader) {
    // "table-set" is accepted as an alias of "object-set"; any other element is skipped along with
    // its contents.
    if (!"object-set".equals(reader.getNodeName()) && !"table-set".equals(reader.getNodeName())) return;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      loadObjects(objSet, reader);
      reader.moveUp();
    }
  }

  /**
   * The element name gives the object kind and its path attribute the location. Each child is
   * tried as a foreign key, then a column, then a view. Because the foreign key check only needs a
   * from attribute, an element carrying one is read as a foreign key whatever its name.
   */
  private static void loadObjects(@NotNull MultiMap<@NotNull ObjectPath, ObjDesc> objSet,
                                  @NotNull HierarchicalStreamReader reader) {
    ObjectPath objectPath = getPath(reader, false);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      ObjDesc desc = loadFkDesc(reader);
      if (desc == null) desc = loadColDesc(reader);
      if (desc == null) desc = loadViewDesc(reader);
      if (desc != null) {
        objSet.putValue(objectPath, desc);
      }
      else {
        LOG.warn("Failed to load " + reader.getNodeName());
      }
      reader.moveUp();
    }
  }

  /**
   * The element name is the referenced object's kind and its optional path is the target. When it
   * resolves to null the key refers back to the current table. For example, from="a,b" to="x,y"
   * gives columns [a, b] and refColumns [x, y]. A missing from returns null quietly so the next
   * reader can try, a missing to is logged, and an empty name becomes null.
   */
  private static FkDesc loadFkDesc(@NotNull HierarchicalStreamReader reader) {
    ObjectPath ref = getPath(reader, true);
    String from = reader.getAttribute("from");
    if (from == null) return null;
    String to = reader.getAttribute("to");
    if (to == null) {
      LOG.warn("Missing to attr");
      return null;
    }
    String name = reader.getAttribute("name");
    return new FkDesc(StringUtil.nullize(name), StringUtil.split(from, ","), ref, StringUtil.split(to, ","));
  }

  /**
   * Requires expr; name may be absent and stays null.
   */
  private static ColDesc loadColDesc(@NotNull HierarchicalStreamReader reader) {
    if (!"column".equals(reader.getNodeName())) return null;
    String expr = reader.getAttribute("expr");
    if (expr == null) {
      LOG.warn("Missing expr attr");
      return null;
    }
    String name = reader.getAttribute("name");
    return new ColDesc(name, expr);
  }

  /**
   * Requires query; a missing name is passed on as null.
   */
  private static ViewDesc loadViewDesc(@NotNull HierarchicalStreamReader reader) {
    if (!"view".equals(reader.getNodeName())) return null;
    String query = reader.getAttribute("query");
    if (query == null) {
      LOG.warn("Missing query attr");
      return null;
    }
    String name = reader.getAttribute("name");
    return new ViewDesc(name, query);
  }

  /**
   * With opt set (foreign key targets), an unknown element name returns null without a warning,
   * and a missing path returns null unless the kind is ROOT, in which case it gives the empty root
   * path. Without opt, an unknown kind is logged and a missing path is left for loadPath to
   * report.
   */
  private static @Nullable ObjectPath getPath(@NotNull HierarchicalStreamReader reader, boolean opt) {
    ObjectKind kind = ObjectKind.getKind(reader.getNodeName());
    if (kind == null) {
      if (!opt) LOG.warn("Invalid table kind " + reader.getNodeName());
      return null;
    }
    String path = reader.getAttribute("path");
    return path == null && opt && kind != ObjectKind.ROOT ? null : loadPath(path, kind);
  }

  /**
   * Turns a dotted path of at most three parts into an ObjectPath chain whose last part has the
   * given kind and whose earlier parts are schema and then database. For example, "db.sc.tab" with
   * TABLE gives db(DATABASE) then sc(SCHEMA) then tab(TABLE); "sc.tab" gives sc(SCHEMA) then
   * tab(TABLE); and "a.b.c.d" is rejected. Every part is created as quoted.
   */
  private static @Nullable ObjectPath loadPath(@Nullable String path, @NotNull ObjectKind kind) {
    if (StringUtil.isEmpty(path) && kind == ObjectKind.ROOT) return ObjectPath.create("", ObjectKind.ROOT);
    if (path == null) {
      LOG.warn("Missing `path` attr");
      return null;
    }
    String[] split = path.split("\\.");
    if (split.length > 3) {
      LOG.warn("Path should be no longer than db.sc.tab, but it is " + path);
      return null;
    }
    ObjectPath p = null;
    for (int i = 0; i < split.length; i++) {
      // pd is the distance from the last part: 0 takes the requested kind, 1 takes SCHEMA, 2 takes
      // DATABASE.
      int pd = split.length - i - 1;
      ObjectKind k = pd == 0 ? kind : pd == 1 ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
      p = ObjectPath.create(split[i], k, true, null, p);
    }
    return p;
  }

  /**
   * DBMS-wide entries come first, followed by the data source's own file if it has one and it
   * could be read. With editableOnly, only that file's data is returned.
   */
  public @NotNull JBIterable<Data> getDataSourceData(@NotNull LocalDataSource dataSource, boolean editableOnly) {
    Data dsData = getDataSourceData(dataSource);
    JBIterable<Data> data = editableOnly ? JBIterable.empty() : JBIterable.from(getDataByDbms().get(dataSource.getDbms()));
    if (dsData != null) data = data.append(dsData);
    return data;
  }

  /**
   * Null when the data source names no file or the file is missing or unreadable.
   */
  private @Nullable Data getDataSourceData(@NotNull LocalDataSource dataSource) {
    String path = getExternalDataPath(dataSource);
    return path == null ? null : getData(path);
  }

  /**
   * Concatenates the entries stored under the path and then under each form trimStart produces,
   * until it returns null. For db.sc.tab the keys tried are db.sc.tab, "".sc.tab, sc.tab, "".tab,
   * tab and finally the empty-named table. So an entry written for a bare table name, or for the
   * empty table path, also applies to that table in any schema.
   */
  public static @NotNull <T> JBIterable<T> extract(@NotNull MultiMap<@NotNull ObjectPath, T> ts, @Nullable ObjectPath path) {
    return path == null ? JBIterable.empty() : JBIterable.from(ts.get(path)).append(extract(ts, trimStart(path)));
  }

  public static @NotNull <T> JBIterable<T> extract(@NotNull Data d, @NotNull ObjectPath path, Class<T> c) {
    return extract(d.objSet, path).filter(c);
  }

  /**
   * Descriptors of different types order by simple class name, which puts ColDesc before FkDesc
   * before ViewDesc. Each subclass orders its own type by its fields, and serialize relies on this
   * for a stable output order.
   */
  public static abstract class ObjDesc implements Comparable<ObjDesc> {
    @Override
    public int compareTo(@NotNull ObjDesc desc) {
      if (desc == this) return 0;
      return Comparing.compare(getClass().getSimpleName(), desc.getClass().getSimpleName());
    }
  }

  /**
   * equals and hashCode cover all four fields, so an identical foreign key added twice to the same
   * path is kept only once in Data's set. The ordering is by target path, then name, then columns,
   * then refColumns.
   */
  public static final class FkDesc extends ObjDesc {
    public final String name;
    public final List<String> columns; // cols from the current table
    public final ObjectPath ref; // null means fk to the current table
    public final List<String> refColumns;

    public FkDesc(@Nullable String name, @NotNull List<String> columns, @Nullable ObjectPath ref, @NotNull List<String> refColumns) {
      this.name = name;
      this.columns = columns;
      this.ref = ref;
      this.refColumns = refColumns;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof FkDesc)) return false;
      FkDesc desc = (FkDesc)o;
      return Objects.equals(name, desc.name) &&
             columns.equals(desc.columns) &&
             Objects.equals(ref, desc.ref) &&
             refColumns.equals(desc.refColumns);
    }

    @Override
    public int compareTo(@NotNull ObjDesc desc) {
      if (this == desc) return 0;
      if (desc instanceof FkDesc) {
        FkDesc fk = (FkDesc)desc;
        int res = ObjectPaths.compare(ref, fk.ref);
        if (res != 0) return res;
        res = Comparing.compare(name, fk.name);
        if (res != 0) return res;
        res = ContainerUtil.compareLexicographically(columns, fk.columns);
        if (res != 0) return res;
        res = ContainerUtil.compareLexicographically(refColumns, fk.refColumns);
        return res;
      }
      return super.compareTo(desc);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, columns, ref, refColumns);
    }
  }

  /**
   * A computed column: name may be null, and equality and ordering use name and then expr.
   */
  public static final class ColDesc extends ObjDesc {
    public final String name;
    public final String expr;

    public ColDesc(@Nullable String name, @NotNull String expr) {
      this.name = name;
      this.expr = expr;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof ColDesc)) return false;
      ColDesc desc = (ColDesc)o;
      return Objects.equals(name, desc.name) && expr.equals(desc.expr);
    }

    @Override
    public int compareTo(@NotNull ObjDesc desc) {
      if (this == desc) return 0;
      if (desc instanceof ColDesc) {
        ColDesc c = (ColDesc)desc;
        int res = Comparing.compare(name, c.name);
        if (res != 0) return res;
        res = Comparing.compare(expr, c.expr);
        return res;
      }
      return super.compareTo(desc);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, expr);
    }
  }

  /**
   * A view given by its query; equality and ordering use name and then query.
   */
  public static final class ViewDesc extends ObjDesc {
    public final @NotNull String name;
    public final String query;

    public ViewDesc(@NotNull String name, @NotNull String query) {
      this.name = name;
      this.query = query;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof ViewDesc)) return false;
      ViewDesc desc = (ViewDesc)o;
      return name.equals(desc.name) && query.equals(desc.query);
    }

    @Override
    public int compareTo(@NotNull ObjDesc desc) {
      if (this == desc) return 0;
      if (desc instanceof ViewDesc) {
        ViewDesc v = (ViewDesc)desc;
        int res = Comparing.compare(name, v.name);
        if (res != 0) return res;
        res = Comparing.compare(query, v.query);
        return res;
      }
      return super.compareTo(desc);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, query);
    }
  }

  /**
   * Maps each object path to its descriptors. Keys are hashed and compared by
   * ObjectPaths.SIMPLE_INSENSITIVE_STRATEGY rather than by ObjectPath.equals. Each path's
   * descriptors sit in a LinkedHashSet, which keeps insertion order and drops duplicates by
   * equals.
   */
  public static final class Data {
    public MultiMap<@NotNull ObjectPath, ObjDesc> objSet =
      new MultiMap<>(CollectionFactory.createCustomHashingStrategyMap(ObjectPaths.SIMPLE_INSENSITIVE_STRATEGY)) {
        @Override
        protected @NotNull Collection<ObjDesc> createCollection() {
          return new LinkedHashSet<>();
        }
      };
  }

  /**
   * Drops one level of qualification from the top. An ancestor with a non-empty name is renamed to
   * "" of the same kind, and an ancestor that is already empty is removed. For example, db.sc.tab
   * becomes "".sc.tab and then sc.tab. Name, kind, quoting and identity of the lower parts are
   * copied unchanged.
   */
  private static @Nullable ObjectPath trimStart(@Nullable ObjectPath path) {
    if (path == null) return null;
    if (path.parent == null) {
      if (path.name.isEmpty()) return null;
      return ObjectPath.create("", path.kind);
    }
    return ObjectPath.create(path.name, path.kind, path.isQuoted(), path.getIdentity(), trimStart(path.parent));
  }

  @NlsSafe
  public static @Nullable @SystemDependent String getExternalDataPath(@NotNull LocalDataSource ds) {
    // An empty property value is reported as null.
    return StringUtil.nullize(ds.getAdditionalProperty(EXTERNAL_DATA_PATH));
  }

  public static void setExternalDataPath(@NotNull LocalDataSource ds, @Nullable @SystemDependent String path) {
    // An empty path is stored as null.
    ds.setAdditionalProperty(EXTERNAL_DATA_PATH, StringUtil.nullize(path));
  }

  /**
   * Relation provider that exposes the foreign key entries as model relations. ID tags both the
   * provider and every relation it creates.
   */
  public static final class ExternalRelations implements ModelRelationManager.ModelRelationProvider {
    public static final String ID = "External";

    @Override
    public String getId() {
      return ID;
    }

    /**
     * Uses the given data source's data, optionally only its own file, and applies no target
     * filter.
     */
    public static JBIterable<DasForeignKey> getForeignKeys(@NotNull LocalDataSource dataSource,
                                                           boolean editableOnly,
                                                           @NotNull DasTable table) {
      ModelExternalData instance = getInstance();
      JBIterable<Data> data = instance.getDataSourceData(dataSource, editableOnly);
      return getForeignKeys(data, table, null);
    }

    /**
     * Combines the DBMS-wide data for the table's DBMS with the files of every data source found
     * for the table. With no project, only the DBMS-wide data is used.
     */
    @Override
    public @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @Nullable DasTable target) {
      Dbms dbms = DbImplUtilCore.getDbms(table);
      JBIterable<Data> data =
        JBIterable.from(getInstance().getDataByDbms().get(dbms)).append(getDataSourceData(project, table));
      return getForeignKeys(data, table, target);
    }

    /**
     * Finds foreign keys under the table's path and its trimmed forms. The referenced table is the
     * target when one is given; otherwise fk.ref is resolved from the table, and a null ref
     * resolves to the table itself. A relation is still produced when the reference doesn't
     * resolve, with a null referenced table.
     */
    private static @NotNull JBIterable<@NotNull DasForeignKey> getForeignKeys(@NotNull JBIterable<Data> data,
                                                                              @NotNull DasTable table,
                                                                              @Nullable DasTable target) {
      ObjectPath path = ObjectPaths.of(table);
      return data
        .flatten(d -> extract(d, path, FkDesc.class))
        .filter(fk -> isApplicable(fk, table, target))
        .filterMap(fk -> {
          DasTable refTable =
            target != null ? target :
            ObjectUtils.tryCast(resolveSimilar(table, fk.ref), DasTable.class);
          return new ExtraForeignKey(table, fk, refTable);
        });
    }

    /**
     * filterMap drops data sources that name no file or whose file couldn't be read.
     */
    private static @NotNull Iterable<Data> getDataSourceData(@Nullable Project project, @NotNull DasObject object) {
      if (project == null) return JBIterable.<Data>empty();
      ModelExternalData instance = getInstance();
      return getDataSources(project, object).filterMap(instance::getDataSourceData);
    }

    private static boolean isApplicable(@NotNull FkDesc fk, @NotNull DasTable table, @Nullable DasTable target) {
      // Without a target every FK of the table applies; with one, the FK's ref path must match the
      // target's name, kind and ancestors exactly, and a null ref applies only when the target is the table itself.
      if (target != null && !(fk.ref == null ? target.equals(table) : matches(target, fk.ref))) return false;
      return true;
    }

    /**
     * Compares names with String.equals and kinds exactly, walking up both chains. A path shorter
     * than the object's ancestry matches once it runs out, so sc.tab matches tab in schema sc of
     * any database.
     */
    private static boolean matches(@NotNull DasObject obj, @Nullable ObjectPath path) {
      if (path == null || !path.name.equals(obj.getName()) || obj.getKind() != path.kind) return false;
      if (path.parent == null) return true;
      DasObject parent = obj.getDasParent();
      return parent != null && matches(parent, path.parent);
    }

    /**
     * Model objects (DbElement, BasicElement) map to one data source. A PSI element maps to every
     * data source deemed appropriate for its containing file, or to none when it has no file.
     */
    private static @NotNull JBIterable<LocalDataSource> getDataSources(@NotNull Project project, @NotNull DasObject obj) {
      if (obj instanceof DbElement) {
        return JBIterable.of(DbImplUtilCore.getMaybeLocalDataSource(((DbElement)obj).getDataSource()));
      }
      else if (obj instanceof BasicElement) {
        DbModelRegistry r = project.getService(DbModelRegistry.class);
        return JBIterable.of(DbImplUtilCore.getMaybeLocalDataSource(r.findDbDataSource(obj)));
      }
      else if (obj instanceof PsiElement) {
        PsiFile file = ((PsiElement)obj).getContainingFile();
        return file == null ? JBIterable.empty() : DbSqlUtilCore.getAppropriateDataSources(file, false, true).filterMap(p -> DbImplUtilCore.getMaybeLocalDataSource(p));
      }
      return JBIterable.empty();
    }
  }

  /**
   * Resolves the path relative to the anchor, level by level from the top. A path with fewer
   * levels keeps the anchor's upper ancestors, because a null path returns the anchor. For
   * example, from table public.orders, ref "customers" resolves the parent to public and picks its
   * first table named customers under the anchor's casing rules. Ref "other.customers" first
   * resolves schema "other" among the database's children. The anchor itself is returned when its
   * parent is unchanged and its kind and name match.
   */
  private static @Nullable DasObject resolveSimilar(@Nullable DasObject anchor, @Nullable ObjectPath path) {
    if (path == null || anchor == null) return anchor;
    DasObject parent = anchor.getDasParent();
    DasObject resolvedParent = resolveSimilar(parent, path.parent);
    Condition<DasObject> condition = DbSqlUtilCore.byName(path.name, path.isQuoted(), null,
                                                          DbImplUtilCore.getCasingProvider(anchor));
    if (parent == resolvedParent && anchor.getKind() == path.kind && condition.value(anchor)) return anchor;
    if (resolvedParent == null) return null;
    return resolvedParent.getDasChildren(path.kind).filter(condition).first();
  }

  private @Nullable Data getData(@NotNull @SystemDependent String path) {
    File file = new File(path);
    // File.lastModified is 0 for a missing file, so a file created later has a newer time and is
    // parsed afresh.
    long modified = file.lastModified();
    return getData(file, null, modified);
  }

  /**
   * Reuses a cached entry only if it was read for a time at or after the current one: an entry
   * cached at 1000 serves a file still at 1000, while a file at 1500 is reparsed. Parsing runs
   * outside the lock so slow reads don't block other lookups. If another thread stored an entry at
   * least as new in the meantime, that entry wins. Null results are cached too.
   */
  private @Nullable Data getData(File file, @Nullable String canonical, long modified) {
    String key = canonical == null ? file.getPath() : canonical;
    synchronized (myDataByFile) {
      Pair<Data, Long> cached = myDataByFile.get(key);
      if (cached != null && cached.second >= modified) return cached.first;
    }
    Data res = canonical == null ? computeCanonicalData(file, modified) : computeData(file);
    synchronized (myDataByFile) {
      Pair<Data, Long> data = myDataByFile.get(key);
      if (data != null && data.second >= modified) return data.first;
      data = Pair.create(res, modified);
      myDataByFile.put(key, data);
    }
    return res;
  }

  @Nullable
  private Data computeCanonicalData(File file, long modified) {
    try {
      String canonical = file.getCanonicalPath();
      if (!file.getPath().equals(canonical)) return getData(file, canonical, modified);
    }
    catch (IOException e) {
      LOG.warn(e);
    }
    return computeData(file);
  }

  /**
   * A missing file yields null silently. Any failure while reading or parsing is logged, shown to
   * the user as an error notification, and also yields null.
   */
  private static @Nullable Data computeData(File file) {
    Data res = null;
    if (file.exists()) {
      try (FileInputStream stream = new FileInputStream(file)) {
        res = loadDataInner(createReader(stream));
      }
      catch (Throwable e) {
        String message = DatabaseBundle.message("notification.content.unable.to.load", file.getPath());
        LOG.warn(message, e);
        PlatformIdeService.getInstance().notification("Database configuration", PlatformIdeService.NotificationType.ERROR, null, null,
                                                      message, null, "ModelExternalData.load.failed");
      }
    }
    return res;
  }

  /**
   * Edits the instance returned from the cache, or a new empty Data when the file can't be loaded,
   * then writes it back. A write failure is only logged. The rewrite changes the file's
   * modification time, so the next lookup reparses it.
   */
  public static void modify(@NotNull String path, @NotNull Consumer<? super Data> modifier) {
    Data data = getInstance().getData(path);
    if (data == null) data = new Data();
    modifier.consume(data);
    try {
      serialize(data, path);
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  /**
   * The XML declaration is printed by hand before the element tree. Closing the pretty-print
   * writer flushes the buffered writers into the stream before try-with-resources closes it.
   */
  private static void serialize(@NotNull Data data, String path) throws IOException {
    try (OutputStream out = new SafeFileOutputStream(new File(path))) {
      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
      printWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      PrettyPrintWriter writer = new PrettyPrintWriter(printWriter);
      serialize(data, writer);
      writer.close();
    }
  }

  /**
   * The root is a "data" element with no dbms attribute, which is what loadDataInner reads for
   * per-data-source files.
   */
  private static void serialize(@NotNull Data data, @NotNull HierarchicalStreamWriter writer) {
    writer.startNode("data");
    serialize(data.objSet, writer);
    writer.endNode();
  }

  /**
   * Paths are sorted with ObjectPaths.compare and descriptors by their compareTo, so the output
   * order doesn't depend on the order of insertion. The section is written as "object-set", a form
   * loadObjectSet accepts.
   */
  private static void serialize(@NotNull MultiMap<@NotNull ObjectPath, ObjDesc> objSet,
                                @NotNull HierarchicalStreamWriter writer) {
    writer.startNode("object-set");
    List<Map.Entry<@NotNull ObjectPath, Collection<ObjDesc>>> sorted = ContainerUtil.sorted(objSet.entrySet(),
                                                                                            Map.Entry.comparingByKey(ObjectPaths::compare));
    for (Map.Entry<@NotNull ObjectPath, Collection<ObjDesc>> entry : sorted) {
      startPathNode(writer, entry.getKey(), ObjectKind.ROOT);
      for (ObjDesc o : ContainerUtil.sorted(entry.getValue())) {
        if (o instanceof FkDesc) {
          serializeRef(writer, (FkDesc)o);
        }
        else if (o instanceof ColDesc) {
          serializeCol(writer, (ColDesc)o);
        }
        else if (o instanceof ViewDesc) {
          serializeView(writer, (ViewDesc)o);
        }
      }
      writer.endNode();
    }
    writer.endNode();
  }

  /**
   * A null ref is written as a bare table element with no path. Reading it back, getPath with opt
   * set returns null for a non-root kind without a path, so the self-reference survives the round
   * trip. The column lists are joined with commas, the inverse of the split done when loading.
   */
  private static void serializeRef(@NotNull HierarchicalStreamWriter writer, @NotNull FkDesc desc) {
    startPathNode(writer, desc.ref, ObjectKind.TABLE);
    if (StringUtil.isNotEmpty(desc.name)) writer.addAttribute("name", desc.name);
    writer.addAttribute("from", StringUtil.join(desc.columns, ","));
    writer.addAttribute("to", StringUtil.join(desc.refColumns, ","));
    writer.endNode();
  }

  /**
   * The name attribute is omitted when null or empty; reading a missing name gives null.
   */
  private static void serializeCol(@NotNull HierarchicalStreamWriter writer, @NotNull ColDesc desc) {
    writer.startNode("column");
    if (StringUtil.isNotEmpty(desc.name)) writer.addAttribute("name", desc.name);
    writer.addAttribute("expr", desc.expr);
    writer.endNode();
  }

  private static void serializeView(@NotNull HierarchicalStreamWriter writer, @NotNull ViewDesc desc) {
    writer.startNode("view");
    if (StringUtil.isNotEmpty(desc.name)) writer.addAttribute("name", desc.name);
    writer.addAttribute("query", desc.query);
    writer.endNode();
  }

  /**
   * The path is written as its display name, and loadPath splits that on dots when reading it
   * back.
   */
  private static void startPathNode(@NotNull HierarchicalStreamWriter writer, @Nullable ObjectPath path, @NotNull ObjectKind defKind) {
    writer.startNode((path == null ? defKind : path.kind).code());
    if (path != null) writer.addAttribute("path", path.getDisplayName());
  }

  /**
   * The referenced table's name, schema and catalog are read from the ref path's own name, its
   * parent and its grandparent. For example, ref db.sc.tab gives tab, sc and db, while a bare tab
   * gives null schema and catalog.
   */
  private static final class ExtraForeignKey extends ModelRelationManager.ExtraRelation {
    private final FkDesc myFk;

    private ExtraForeignKey(@NotNull DasTable table, @NotNull FkDesc fk, @Nullable DasTable refTable) {
      super(table, refTable);
      myFk = fk;
    }

    @Override
    public String getProviderId() {
      return ExternalRelations.ID;
    }

    @Override
    public String getRefTableName() {
      return myFk.ref == null ? null : myFk.ref.name;
    }

    @Override
    public String getRefTableSchema() {
      ObjectPath parent = myFk.ref == null ? null : myFk.ref.parent;
      return parent == null ? null : parent.name;
    }

    @Override
    public String getRefTableCatalog() {
      ObjectPath parent = myFk.ref == null ? null : myFk.ref.parent;
      parent = parent == null ? null : parent.parent;
      return parent == null ? null : parent.name;
    }

    /**
     * Each referenced column name is resolved by resolveColumn against the referenced table, which
     * yields null columns when that table is unresolved.
     */
    @Override
    public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
      DasTable table = getRefTable();
      CasingProvider casingProvider = DbImplUtilCore.getCasingProvider(table);
      return DasUtil.asRef(myFk.refColumns, Functions.id(),
                           c -> resolveColumn(table, c, casingProvider));
    }

    /**
     * Looks the name up as a quoted identifier under the table's casing rules. If no column
     * matches, a placeholder column of unresolved type "int" is returned, so the relation still
     * has a column object for every listed name.
     */
    private static DasColumn resolveColumn(DasTable table, String c, CasingProvider casingProvider) {
      if (table == null) return null;
      DasColumn res =
        table.getDasChildren(ObjectKind.COLUMN)
          .filter(DbSqlUtilCore.byName(c, true, null, casingProvider))
          .filter(DasColumn.class)
          .first();
      if (res != null) return res;
      return new FakeColumn(table, c, DasUnresolvedTypeReference.of(DataTypeFactory.of("int")));
    }

    @Override
    public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
      CasingProvider casingProvider = DbImplUtilCore.getCasingProvider(getTable());
      return DasUtil.asRef(myFk.columns, Functions.id(),
                           c -> resolveColumn(getTable(), c, casingProvider));
    }

    @Override
    public @NotNull String getName() {
      // An unnamed foreign key reports an empty name.
      return StringUtil.notNullize(myFk.name);
    }

    /**
     * Two relations are equal only when the base relation is equal and they come from equal
     * descriptors.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof ExtraForeignKey)) return false;
      if (!super.equals(o)) return false;
      ExtraForeignKey key = (ExtraForeignKey)o;
      return myFk.equals(key.myFk);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), myFk);
    }
  }

  /**
   * Placeholder column with fixed answers: position 0, nullable, no default, quoted, and the table
   * and type it was created with.
   */
  private static final class FakeColumn implements DasColumn {
    private final DasTable myTable;
    private final String myName;
    private final DasType myDasType;

    private FakeColumn(DasTable table, String name, DasType dasType) {
      myTable = table;
      myName = name;
      myDasType = dasType;
    }

    @Override
    public short getPosition() {
      return 0;
    }

    @Override
    public @Nullable DasTable getTable() {
      return myTable;
    }

    @Override
    public @NotNull DasType getDasType() {
      return myDasType;
    }

    @Override
    public boolean isNotNull() {
      return false;
    }

    @Override
    public @Nullable String getDefault() {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public boolean isQuoted() {
      return true;
    }
  }

  /**
   * Returns nothing when the data source isn't local or the object isn't a table.
   */
  public static JBIterable<ColDesc> getExtraColumns(@Nullable DasDataSource dataSource, boolean editableOnly, @Nullable DasObject table) {
    LocalDataSource lds = DbImplUtilCore.getMaybeLocalDataSource(dataSource);
    return lds != null && table instanceof DasTable
           ? getExtraColumns(lds, editableOnly, (DasTable)table)
           : JBIterable.empty();
  }

  /**
   * Gathers column descriptors stored under the table's path and its trimmed forms, DBMS-wide
   * entries first unless editableOnly is set, then the data source's own file.
   */
  public static JBIterable<ColDesc> getExtraColumns(@NotNull LocalDataSource dataSource, boolean editableOnly, @NotNull DasTable table) {
    ModelExternalData instance = getInstance();
    ObjectPath path = ObjectPaths.of(table);
    JBIterable<Data> data = instance.getDataSourceData(dataSource, editableOnly);
    return data.flatten(d -> extract(d, path, ColDesc.class));
  }
}
