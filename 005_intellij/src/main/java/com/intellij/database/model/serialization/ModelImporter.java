/*
 * Reads a serialized database model from a hierarchical XML reader and turns it into a
 * BasicModModel. The header (root `database-model` node, DBMS, format version and extra
 * attributes) goes into a ModelMem first. If the format version is current, the model is restored
 * from persistent entity storage, and the XML nodes are parsed only if that fails. Otherwise the
 * nodes are flattened into ModelElementMem entries with ids and parent ids, filtered by their
 * from/to-version attributes. Import sorts these entries by depth, creates elements in batches per
 * parent and kind, fills their properties, and runs the shared converters before and after.
 */
package com.intellij.database.model.serialization;

import com.intellij.database.model.ModelUtil;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelEntityStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHierarchicalObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.serialization.converters.Converter_4_44;
import com.intellij.database.model.serialization.converters.Converter_4_53;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.Version;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.FactoryMap;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModelImporter {
  private static final Logger LOG = Logger.getInstance(ModelImporter.class);

  /**
   * When non-null, populateModel reads properties through a PropertiesTracker, and every property
   * no element consumed is added here as "ModelApi.ObjectApi.property"; null turns tracking off.
   */
  public Set<String> myUnconsumedProperties = null;

  /**
   * A node carrying from-version/to-version attributes is kept only when from <= expectedVersion <
   * to. With the default INFINITY, a node whose to-version is finite is dropped.
   */
  @NotNull public Version expectedVersion = Version.INFINITY;
  /**
   * Narrowed while parsing to the version interval over which the same nodes would be kept.
   * Example: with expectedVersion 5, a node from 7 lowers [1] to 7, and a node to 3 raises [0] to
   * 3.
   */
  public final Version[] versionRange = {Version.ZERO, Version.INFINITY};

  @NotNull private final ModelFactory myModelFactory;

  /**
   * When the header has no format-version attribute, true reads the data as CURRENT_VERSION and
   * false reads it as Version.ZERO.
   */
  public boolean currentFormat;
  /**
   * Set by deserialize when a non-current version forced the full XML read and conversion path.
   */
  public boolean wasMigrated;
  public boolean triedLoadFast;
  public boolean loadedFast;

  /**
   * The nested holder class defers creating the converters until first use, because class
   * initialization is lazy.
   */
  private static final class Holder {
    static final ModelConverters CONVERTERS = new ModelConverters();
  }

  public ModelImporter(@NotNull ModelFactory modelFactory) {
    myModelFactory = modelFactory;
  }

  /**
   * Expects the reader to be positioned on the root node. The header is read through the raw
   * reader, while the node hierarchy is read through the wrapping fReader.
   */
  public BasicModModel deserialize(@NotNull HierarchicalStreamReader reader, @Nullable String name) {
    FixHierarchicalStreamReader fReader = new FixHierarchicalStreamReader(reader);
    ModelMem rootNode = deserializeModelHeader(reader, name);
    if (ModelSerializationVersions.CURRENT_VERSION.equals(rootNode.getVersion())) {
      triedLoadFast = true;
      return deserializeFast(fReader, name, rootNode);
    }
    triedLoadFast = false;
    wasMigrated = true;
    LOG.warn("Reading from xml because of version: " + name);
    deserializeModelHierarchy(fReader, name, rootNode);
    return importModel(rootNode);
  }

  /**
   * Returns null when the storage is not persistent, when its info is missing or names an unknown
   * DBMS, or when the restore fails. The backend opened here is disposed right after reading the
   * info, before the model is created.
   */
  public BasicModModel restoreFromStorageOnly() {
    ModelEntityStorage.Backend storage = myModelFactory.getTextStorage().createEntityStorage();
    if (!storage.isPersistent()) {
      return null;
    }
    ModelEntityStorage.Info info = storage.loadInfo();
    Dbms dbms = Dbms.byName(info == null ? null : info.dbms);
    Disposer.dispose((Disposable)storage);
    if (dbms == null) {
      return null;
    }

    BasicModModel model = myModelFactory.createModel(dbms, true);
    if (!BaseModel.restoreFromStorage(model)) {
      return null;
    }
    return model;
  }

  /**
   * A cancellation is rethrown so that it propagates. Any other restore failure is logged and the
   * model cleared, so the XML read that follows starts from an empty model. If importing from XML
   * fails, the model is shelved and the error rethrown.
   */
  private @NotNull BasicModModel deserializeFast(FixHierarchicalStreamReader fReader, @Nullable String name, ModelMem rootNode) {
    BasicModModel model = myModelFactory.createModel(rootNode.getDbms(), true);
    boolean w = false;
    try {
      w = BaseModel.restoreFromStorage(model);
    }
    catch (ProcessCanceledException pce) {
      throw pce;
    }
    catch (Throwable e) {
      LOG.warn(e);
      model.clearModel();
    }
    loadedFast = w;
    if (!w) {
      if (BaseModel.isPersistent(model)) {
        LOG.warn("Reading from xml: " + name);
      }
      try {
        deserializeModelHierarchy(fReader, name, rootNode);
        // In unit test mode these two memory converters run before import, because this path does
        // not go through importModel.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          Converter_4_44.INSTANCE.convertMem(rootNode);
          Converter_4_53.INSTANCE.convertMem(rootNode);
        }
        importToModel(rootNode, model);
      }
      catch (Throwable e) {
        model.shelve(false);
        throw e;
      }
    }

    return model;
  }

  /**
   * Header problems surface as ImportException. A bad version does not throw here; it is reported
   * through the reader's errors instead.
   */
  public @NotNull ModelMem deserializeModel(@NotNull HierarchicalStreamReader reader, @Nullable String name) throws ImportException {
    ModelMem mm = deserializeModelHeader(reader, name);
    deserializeModelHierarchy(reader, name, mm);
    return mm;
  }

  public void deserializeModelHierarchy(@NotNull HierarchicalStreamReader reader, @Nullable String name, ModelMem mm) {
    // A version outside [MIN_VERSION, CURRENT_VERSION] is appended to the reader's errors rather
    // than thrown, and then no nodes are read. Otherwise each top-level child is parsed with no
    // parent, and cancellation is checked before each one.
    if (mm.getVersion().compareTo(ModelSerializationVersions.MIN_VERSION) < 0 || mm.getVersion().compareTo(ModelSerializationVersions.CURRENT_VERSION) > 0) {
      String message = getProblemPrefix(name) + "Unsupported format version " + mm.getVersion() + " (the " + ModelSerializationVersions.CURRENT_VERSION + " is expected)";
      reader.appendErrors(new ConversionException(message));
    }
    else {
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      while (reader.hasMoreChildren()) {
        reader.moveDown();
        if (indicator != null) indicator.checkCanceled();
        deserializeObject(reader, null, mm.getNodes());
        reader.moveUp();
      }
    }
  }

  /**
   * Rules: the root name is matched case-insensitively, and the DBMS comes from "dbms", else
   * "family-id", else "rdbms". The five attributes consumed here are excluded, and every other
   * non-empty attribute becomes a model property.
   */
  public @NotNull ModelMem deserializeModelHeader(@NotNull HierarchicalStreamReader reader, @Nullable String name) {
    String rootNodeName = reader.getNodeName();
    if (!rootNodeName.equalsIgnoreCase("database-model")) {
      throw new ImportException(getProblemPrefix(name) + "The root node of the database model must be database-model, but found " + rootNodeName);
    }

    String dbmsStr = ObjectUtils.chooseNotNull(reader.getAttribute("dbms"), reader.getAttribute("family-id"));
    Dbms dbms;
    if (dbmsStr != null) {
      dbms = Dbms.byName(dbmsStr);
      if (dbms == null) {
        throw new ImportException(getProblemPrefix(name) + "Unknown dbms: " + dbmsStr);
      }
    } else {
      // fall back to the rdbms attribute
      String rdbmsCode = reader.getAttribute("rdbms");
      if (rdbmsCode == null) {
        throw new ImportException(getProblemPrefix(name) + "Dbms is not specified");
      }
      // Example: "postgre" becomes "POSTGRES", and rdbmsCode is reassigned too so the error
      // message shows that name; "mysql" is only uppercased to "MYSQL".
      String code = rdbmsCode.equalsIgnoreCase("POSTGRE") ? (rdbmsCode = "POSTGRES") : rdbmsCode;
      dbms = Dbms.byName(StringUtil.toUpperCase(code));
      if (dbms == null) {
        throw new ImportException(getProblemPrefix(name) + "Unknown rdbms: " + rdbmsCode);
      }
    }

    Version formatVersion;
    try {
      String formatVersionString = reader.getAttribute("format-version");
      // Missing attribute: CURRENT_VERSION if currentFormat is set, else ZERO. A malformed string
      // fails in Version.of and is rewrapped below as ImportException.
      formatVersion = formatVersionString == null ? currentFormat? ModelSerializationVersions.CURRENT_VERSION : Version.ZERO : Version.of(formatVersionString);
    }
    catch (Exception e) {
      throw new ImportException(getProblemPrefix(name) + "Error reading format version: " + e.getMessage(), e);
    }

    ModelMem mm = new ModelMem();
    mm.setDbms(dbms);
    mm.setVersion(formatVersion);
    for (int i = 0, n = reader.getAttributeCount(); i < n; i++) {
      String attrName = reader.getAttributeName(i);
      if (attrName.equalsIgnoreCase("dbms") ||
          attrName.equalsIgnoreCase("family-id") ||
          attrName.equalsIgnoreCase("serializer") ||
          attrName.equalsIgnoreCase("rdbms") ||
          attrName.equalsIgnoreCase("format-version")) {
        continue;
      }
      String attrValue = reader.getAttribute(i);
      if (attrValue != null && !attrValue.isEmpty()) {
        mm.getProperties().put(attrName, attrValue);
      }
    }
    return mm;
  }

  private static @NotNull String getProblemPrefix(@Nullable String name) {
    return name != null ? "Problem occurred when reading data source " + name + ": " : "";
  }

  /**
   * Each distinct version string is parsed once and then served from the map.
   */
  private final Map<String, Version> myVersionCache = FactoryMap.create(Version::of);

  /**
   * Adds the element to output before its children, so in document order a parent precedes its
   * descendants. A child node named by a database ObjectKind recurses; any other child is read as
   * a property.
   */
  void deserializeObject(@NotNull HierarchicalStreamReader reader, ModelElementMem parent, List<ModelElementMem> output)
    throws ImportException {
    String kind = reader.getNodeName();
    Integer id = parseId(reader);
    // Nested nodes take the enclosing element's id, whatever their own "parent" attribute says;
    // only top-level nodes read that attribute.
    Integer parentId = parent != null ? parent.getId() : parseParentId(reader);

    // Version filtering applies only to nodes without an explicit id. A skipped node's children
    // are skipped along with it, because the method returns before reading them.
    if (id == null) {
      String fromVerStr = reader.getAttribute("from-version");
      String toVerStr = reader.getAttribute("to-version");
      if (fromVerStr != null || toVerStr != null) {
        Version fromVer = fromVerStr == null ? Version.ZERO : myVersionCache.get(fromVerStr);
        Version toVer = toVerStr == null ? Version.INFINITY : myVersionCache.get(toVerStr);

        if (!expectedVersion.isOrGreater(fromVer)) {
          if (!fromVer.isOrGreater(versionRange[1])) versionRange[1] = fromVer;
          return;
        }
        else if (toVer != Version.INFINITY && expectedVersion.isOrGreater(toVer)) {
          if (!versionRange[0].isOrGreater(toVer)) versionRange[0] = toVer;
          return;
        }
        else {
          if (!versionRange[0].isOrGreater(fromVer)) versionRange[0] = fromVer;
          if (!toVer.isOrGreater(versionRange[1])) versionRange[1] = toVer;
        }
      }

      // Example: with three entries already in output, this node gets id 4.
      id = output.size() + 1; // generated ids start at 1
    }

    String name = DbUtil.intern2(StringUtil.nullize(reader.getAttribute("name")));

    ModelElementMem em = new ModelElementMem();
    output.add(em);
    em.setKind(kind);
    em.setId(id);
    em.setParentId(parentId);
    em.setName(name);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String key = reader.getNodeName();
      ObjectKind ok = ObjectKind.getKind(key);
      if (ok != null && ObjectKind.isDatabaseKind(ok)) {
        deserializeObject(reader, em, output);
      }
      else {
        key = ModelSerializationFun.normalize(key);
        key = DbUtil.intern2(key);
        String value = reader.getValue();
        value = ModelSerializationFun.normalize(value);
        value = DbUtil.intern2(value);

        // A property is kept only when key and value are both non-null after normalization, the
        // key is not "name" (the name comes from the attribute, case-insensitively), and
        // acceptsProperty agrees.
        if (key != null && value != null && !key.equalsIgnoreCase("name") && acceptsProperty(em, key)) {
          em.getProperties().add(new MutableNameAndValue(key, value));
        }
      }

      reader.moveUp();
    }
  }

  /**
   * Hook for subclasses to drop properties while parsing; the default keeps all of them.
   */
  protected boolean acceptsProperty(ModelElementMem em, String name) {
    return true;
  }

  /**
   * A missing or empty attribute yields null, which means "generate an id". Surrounding whitespace
   * is trimmed, and a non-number throws ImportException.
   */
  private static Integer parseId(@NotNull HierarchicalStreamReader reader) throws ImportException {
    String str = reader.getAttribute("id");
    if (StringUtil.isEmpty(str)) return null;
    try {
      return Integer.valueOf(str.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse id", nfe);
    }
  }

  private static Integer parseParentId(@NotNull HierarchicalStreamReader reader) throws ImportException {
    String str = reader.getAttribute("parent");
    if (StringUtil.isEmpty(str)) return null;
    try {
      return Integer.valueOf(str.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse parent id", nfe);
    }
  }

  /**
   * The converters upgrade the in-memory nodes before a fresh model is created and filled.
   * importToModel then runs the model-level converters, keyed by the source format version.
   */
  public BasicModModel importModel(@NotNull ModelMem modelMem) throws ImportException {
    Holder.CONVERTERS.convertMem(modelMem);

    BasicModModel model = myModelFactory.createModel(modelMem.getDbms());

    importToModel(modelMem, model);
    return model;
  }

  /**
   * The model is cleared inside the root modification, so the old content is replaced rather than
   * merged, all within the same write. The model converters run afterwards with the version read
   * from the header.
   */
  private void importToModel(@NotNull ModelMem modelMem, BasicModModel model) {
    BaseModel baseModel = (BaseModel)model;
    baseModel.modify(model.getRoot(), BasicModRoot.class, true, root -> {
      baseModel.clearModel();
      populateModel(modelMem, root);
    });
    Holder.CONVERTERS.convertModel(model, modelMem.getVersion());
  }

  /**
   * A single TreeMap is reused for every element and cleared in populateObject. The getter only
   * tracks consumed keys when unconsumed properties are being collected.
   */
  private void populateModel(@NotNull ModelMem modelMem, @NotNull BasicModRoot root) {
    Map<Integer, BasicHierarchicalObject> elements = new HashMap<>(modelMem.getNodes().size());
    Map<String, String> propertiesMap = new TreeMap<>();
    NameValueGetter<String> getter = myUnconsumedProperties == null ?
                                     new NameValueGetter.FromMap<>(propertiesMap) : new PropertiesTracker<>(propertiesMap);

    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    // Sorting puts parents before children and groups nodes with the same parent next to each
    // other, which lets BulkAppender batch them.
    sortHierarchically(modelMem.getNodes());
    BulkAppender appender = new BulkAppender((m, e) -> elements.put(m.getId(), e));
    for (ModelElementMem mem : modelMem.getNodes()) {
      if (indicator != null) indicator.checkCanceled();
      BasicModElement element;
      // A parentless node must be of ROOT kind and is mapped onto the existing root. A parentless
      // node of unknown kind is skipped.
      if (mem.getParentId() == null) {
        ObjectKind kind = findKind(mem);
        if (kind == null) continue;
        if (kind != ObjectKind.ROOT) {
          throw new ImportException("Only a root object can be a root of the tree. However, found " + mem.getKind() + " without a parent");
        }
        elements.put(mem.getId(), (BasicHierarchicalObject)root);
        element = root;
      }
      else {
        // A node that differs in parent or kind from the open batch first flushes it, so the
        // batch's elements get registered in `elements`. Its parent must already have been
        // committed by an earlier flush.
        if (!appender.check(mem)) {
          appender.commit();

          BasicHierarchicalObject parent = elements.get(mem.getParentId());
          if (parent == null) throw new ImportException("Object " + mem.getId() + " references parent " + mem.getParentId() +
                                                        " that is not found or not processed yet");

          ObjectKind kind = findKind(mem);
          ModFamily<?> family = kind == null ? null : ((BasicModMixinElement)parent).familyOf(kind);
          // With no family, next records null, so create returns null and the node is skipped. Its
          // own children then throw below, because their parent never reaches `elements`.
          if (family == null) {
            LOG.error(mem + "'s family not in parent");
          }
          appender.next(mem, family);
        }
        element = appender.create(mem);
        if (element == null) continue;
      }
      populateObject(element, mem, propertiesMap, getter, myUnconsumedProperties);
    }
    // Flushes the last batch. Memory-level converters then get a resolver from each node to its
    // created element.
    appender.commit();
    Holder.CONVERTERS.applyMem(modelMem, ((BasicModMixinElement)root).getModel(), node -> elements.get(node.getId()));
  }

  /**
   * Depth is computed by memoized recursion up the parent chain. List.sort is stable, so nodes
   * that share depth and parent keep their document order. Example: root 1 has depth 0, schema 2
   * under 1 has depth 1, and table 5 under 2 has depth 2.
   */
  private static void sortHierarchically(List<ModelElementMem> nodes) {
    Int2IntMap id2depth = new Int2IntOpenHashMap();
    // -1 marks an id whose depth is not computed yet.
    id2depth.defaultReturnValue(-1);
    new Object() {
      private final Int2IntMap id2idx = new Int2IntOpenHashMap();

      void fill() {
        for (int i = 0; i < nodes.size(); i++) {
          id2idx.put(nodes.get(i).getId().intValue(), i);
        }
        for (ModelElementMem node : nodes) {
          fillDepth(node.getId(), node);
        }
      }

      private int fillDepth(int id, @Nullable ModelElementMem node) {
        int depth = id2depth.get(id);
        if (depth != -1) return depth;

        // When reached through a parent id, the node is looked up by its index in the list.
        if (node == null) node = nodes.get(id2idx.get(id));
        Integer parentId = node.getParentId();
        if (parentId == null) {
          depth = 0;
        }
        else {
          depth = fillDepth(parentId, null);
        }
        id2depth.put(id, depth);
        return depth;
      }
    }.fill();
    // Order is depth first, then parent id with null first, so siblings end up contiguous.
    nodes.sort(Comparator.<ModelElementMem, Integer>comparing(n -> id2depth.get((int)n.getId()))
                 .thenComparing(ModelElementMem::getParentId, Comparator.nullsFirst(Comparator.naturalOrder())));
  }

  /**
   * An unknown kind name is logged and returned as null, and callers skip that node.
   */
  private @Nullable static ObjectKind findKind(ModelElementMem mem) {
    ObjectKind kind = ObjectKind.getKind(mem.getKind());
    if (kind == null) {
      LOG.warn("ObjectKind " + mem.getKind() + " not found");
      return null;
    }
    return kind;
  }

  /**
   * The map and the consumed set are cleared first, so nothing carries over from the previous
   * element. The name is added under the "Name" key. When tracking is on, unconsumedProperties
   * must be non-null; the keys left over after import are recorded with the model and object API
   * class names as a prefix.
   */
  public static void populateObject(BasicModElement element, ModelElementMem mem, Map<String, String> propertiesMap, NameValueGetter<String> getter, Set<String> unconsumedProperties) {
    propertiesMap.clear();
    PropertiesTracker<String> tracker = ObjectUtils.tryCast(getter, PropertiesTracker.class);
    if (tracker != null) tracker.getConsumed().clear();

    for (MutableNameAndValue p : mem.getProperties()) {
      propertiesMap.put(p.getName(), p.getValue());
    }
    if (StringUtil.isNotEmpty(mem.getName())) {
      propertiesMap.put("Name", mem.getName());
    }

    importElementProperties(element, getter);

    if (tracker != null) {
      for (String prop : tracker.getConsumed()) {
        propertiesMap.remove(prop);
      }
      if (!propertiesMap.isEmpty()) {
        BasicMetaObject<?> meta = element.getMetaObject();
        BasicMetaModel<?> model = meta.getModel();
        String className = model.apiClass.getSimpleName() + "." + meta.apiClass.getSimpleName() + ".";
        for (String propName : propertiesMap.keySet()) {
          unconsumedProperties.add(className + propName);
        }
      }
    }
  }

  /**
   * A failing element import is logged (with stack trace only when debug is on) and swallowed, so
   * one bad element does not abort the whole model.
   */
  private static void importElementProperties(@NotNull BasicModElement element, @NotNull NameValueGetter<String> properties) {
    try {
      element.importProperties(properties);
    }
    catch (Exception e) {
      Dbms dbms = ModelUtil.getDbms(element);
      String message = String.format("Importing %s model: failed to import element %s: %s: %s",
                                     dbms.getName(), element.getClass().getSimpleName(), e.getClass().getSimpleName(), e.getMessage());
      if (LOG.isDebugEnabled()) {
        LOG.warn(message, e);
      }
      else {
        LOG.warn(message);
      }
    }
  }

  public void setUnconsumedProperties(Set<String> unconsumedProperties) {
    myUnconsumedProperties = unconsumedProperties;
  }

  /**
   * Collects consecutive nodes with the same parent id and kind as detached data objects, then
   * creates them in one createBulk call on the family. The consumer receives each node with its
   * created element.
   */
  private static class BulkAppender {
    private Integer myParentId = null;
    private String myKind = null;
    private ModFamily<?> myFamily;
    private final List<ModelElementMem> myMems = new ArrayList<>();
    private final List<BasicElement> myObjects = new ArrayList<>();
    private final BiConsumer<ModelElementMem, BasicHierarchicalObject> myConsumer;

    private BulkAppender(@NotNull BiConsumer<ModelElementMem, BasicHierarchicalObject> consumer) {
      myConsumer = consumer;
    }

    /**
     * Objects.equals copes with the initial and post-commit nulls. Because a child always has a
     * parent id, the first node after a commit never matches.
     */
    boolean check(@NotNull ModelElementMem mem) {
      return Objects.equals(myParentId, mem.getParentId()) && Objects.equals(myKind, mem.getKind());
    }

    void next(@NotNull ModelElementMem mem, @Nullable ModFamily<?> family) {
      myParentId = mem.getParentId();
      myKind = mem.getKind();
      myFamily = family;
    }

    /**
     * A null family means nothing was queued, since create added nothing. After creation the state
     * is reset so the next node opens a new batch.
     */
    void commit() {
      if (myFamily == null) return;
      // The returned list is matched to myMems by index, so createBulk is expected to keep the
      // order and count of myObjects.
      //noinspection unchecked
      List<BasicHierarchicalObject> elements = (List<BasicHierarchicalObject>)(List<?>)BaseModel.createBulk((Family<BasicElement>)myFamily, myObjects);
      for (int i = 0; i < elements.size(); i++) {
        myConsumer.accept(myMems.get(i), elements.get(i));
      }
      myMems.clear();
      myObjects.clear();
      myParentId = null;
      myKind = null;
      myFamily = null;
    }

    /**
     * The data object is returned before it is created in the model, so the caller fills its
     * properties and commit then creates it. Without a family it returns null and queues nothing.
     */
    @Nullable BasicModElement create(@NotNull ModelElementMem mem) {
      if (myFamily == null) return null;
      BasicModElement res = (BasicModElement)BasicMetaUtils.getMetaObject(myFamily).newDataObject();
      myObjects.add(res);
      myMems.add(mem);
      return res;
    }
  }
}
