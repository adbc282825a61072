/*
 * Copies objects from a frozen, pre-built snapshot model into a data source's live model, in place
 * of namespaces that the schema mapping maps to the snapshot. apply walks the namespaces and roots
 * of the model and maps each one through the schema mapping, which gives either an explicit entry
 * or an automatic "minicat" one. It finds the matching snapshot objects and then substitutes their
 * data and children into the live object. Snapshot models are read from bundled resources and
 * cached for each Dbms under the version range they declare, with loads serialized by a per-Dbms
 * mutex. A load blocks the caller off the EDT, and otherwise runs in the service's coroutine
 * scope. BasicSnippet keeps a flattened subtree of frozen data so that the subtree can later be
 * rebuilt under another hierarchical object.
 */
package com.intellij.database.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.basic.BasicDataObject
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicHierarchicalObject
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModMateNamespace
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModNamespace
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.serialization.ModelImporter
import com.intellij.database.psi.ModelNameIndex
import com.intellij.database.script.SqlModelBuilderUtils
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.QNameUtil
import com.intellij.database.util.TreePattern
import com.intellij.database.util.Version
import com.intellij.ide.PlatformIdeService
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Couple
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ObjectUtils
import com.intellij.util.containers.CollectionFactory
import com.intellij.util.containers.ConcurrentFactoryMap
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.ui.EDT
import com.thoughtworks.xstream.io.xml.XppReader
import io.github.xstream.mxparser.MXParser
import it.unimi.dsi.fastutil.ints.IntArrayList
import it.unimi.dsi.fastutil.ints.IntList
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class DataSourceSnapshotManager(
  val cs: CoroutineScope,
) {
  /**
   * The factory map creates one ModelsForDbms per Dbms on first access and holds it by a soft
   * reference, so a holder and every model it caches can be dropped under memory pressure and
   * rebuilt on the next access.
   */
  private val myModels: Map<Dbms, ModelsForDbms> = ConcurrentFactoryMap.create({ ModelsForDbms() }) { ContainerUtil.createConcurrentSoftValueMap() }
  /**
   * Weak keys and soft values: an entry disappears once its key object is unreachable, or when
   * memory runs low.
   */
  @JvmField
  internal val myHiddenNamespacesCache: MutableMap<BasicHierarchicalObject, BasicSnippet> = CollectionFactory.createConcurrentWeakKeySoftValueMap()

  /**
   * Does nothing unless the model is a BaseModel; otherwise every change happens inside one
   * modification of the root.
   */
  fun apply(project: Project?, dataSource: LocalDataSource) {
    val model = dataSource.model as? BaseModel ?: return
    val mapping = dataSource.schemaMapping
    DbImplUtilCore.performSrcOperation(null, model, ModalityState.defaultModalityState(), true) {
      model.modify(model.root as BasicElement, BasicModRoot::class.java, true) { r: BasicModRoot ->
        val roots = JBTreeTraverser.from<BasicElement> { obj: BasicElement -> obj.getChildren() }.withRoot(r)
          .expandAndFilter { c: BasicElement -> c is BasicNamespace || c is BasicRoot }
        // Counts the distinct databases reached by automatically mapped wildcard namespaces. With
        // eleven such databases the size is 11, which is above 10, so automatic mapping is
        // switched off for this data source and the user is notified.
        val wildcards = roots.traverse().filter { o: BasicElement -> isAutoMappedWildCard(o, mapping) }
        val size = wildcards.filterMap<BasicDatabase> { obj: BasicElement -> obj.database }.unique().size()
        // too many auto-mapped wildcard databases: switch automatic snapshot usage off
        if (size > 10) {
          dataSource.schemaMapping.isUseMiniCat = false
          PlatformIdeService.getInstance().notification(
            "Database view", PlatformIdeService.NotificationType.INFORMATION,
            DatabaseBundle.message("notification.title.too.many.pre.introspected.objects.are.used"),
            dataSource.name, DatabaseBundle.message("notification.content.to.improve.performance.automatic.usage.pre.introspected.objects.disabled.you.can.select.necessary.schemas.manually"),
            project, "DataSourceSnapshotManager.too.many.wildcards"
          )
        }
        // expandAndFilter only descends through namespaces and roots, so objects below a namespace
        // are never merged themselves; each visited hierarchical object is merged in traversal
        // order.
        val ns = JBTreeTraverser.from(DataSourceSnapshotManagerApplyClosure1x1x1).withRoot(r)
          .expandAndFilter { o: BasicElement -> o is BasicNamespace || o is BasicRoot }
          .filter(BasicHierarchicalObject::class.java)
        for (e in ns) {
          merge(e, mapping)
        }
      }
    }
  }

  /**
   * On the EDT the work moves to a pooled thread and this call returns before it finishes; on any
   * other thread it runs synchronously.
   */
  fun clearOrReviveNamespacesLater(model: BasicModModel, scope: TreePattern) {
    val app = ApplicationManager.getApplication()
    if (app.isDispatchThread) {
      app.executeOnPooledThread { clearOrReviveNamespaces(model, scope) }
    }
    else {
      clearOrReviveNamespaces(model, scope)
    }
  }

  fun clearOrReviveNamespaces(model: BasicModModel, scope: TreePattern) {
    val base = model as BaseModel
    base.modify(base.root as BasicElement, BasicModRoot::class.java, true, DataSourceSnapshotManagerClearOrReviveNamespacesClosure<Any?>(model, scope, this))
  }

  /**
   * A namespace with no mapping, or with no snapshot model for its Dbms and version, has its
   * substituted flag cleared when it is a mate namespace. Otherwise every hierarchical object
   * found at the mapped path in the snapshot is merged into it.
   */
  private fun merge(e: BasicHierarchicalObject, mapping: DataSourceSchemaMapping) {
    val map = map(e, mapping, true)
    val miniMod: BasicModel? = if (map == null) null else getSnapshotModel(e, true)
    if (miniMod == null) {
      if (e is BasicModMateNamespace) (e as BasicModNamespace).setSubstituted(false)
      return
    }
    val model = miniMod as DasModel
    // The `!!` holds because miniMod is only non-null when map is non-null.
    val objs = QNameUtil.findByPath(model, map!!.second)
    for (target in objs.filter(BasicHierarchicalObject::class.java)) {
      merge(e, target, true)
    }
  }

  /**
   * Precedence runs as follows: an introspected element is never mapped, an explicit mapping wins
   * next, and automatic mapping is tried last, only when it is enabled both globally and for this
   * mapping.
   */
  fun map(e: BasicElement, mapping: DataSourceSchemaMapping, load: Boolean): Pair<String, ObjectPath>? {
    val path = BasicPaths.of(e)
    if (mapping.isIntrospected(e)) return null
    val map = mapping.map(path)
    if (map != null) return map
    if (!IGNORE_AUTO_MINI_CAT && mapping.isUseMiniCat) {
      return mapAuto(e, mapping, load)
    }
    return null
  }

  private fun mapAuto(
    e: BasicElement,
    mapping: DataSourceSchemaMapping,
    load: Boolean,
  ): Pair<String, ObjectPath>? {
    // Only schemas and databases are mapped automatically.
    if (e.kind != ObjectKind.SCHEMA && e.kind != ObjectKind.DATABASE) return null
    val nsp = e as? BasicNamespace ?: return null
    val basePath = getBasePath(nsp, load) ?: return null
    val dbPath = basePath.findParent(ObjectKind.DATABASE, false)
    // A snapshot path whose database has an empty name matches any database. It is used only when
    // the element has no database or its database is introspected; under a database that is not
    // introspected the schema stays unmapped.
    if (dbPath != null && StringUtil.isEmpty(dbPath.name)) {
      val db = e.database
      if (db != null && !mapping.isIntrospected(db)) return null
    }
    return Pair.create("minicat", basePath)
  }

  /**
   * Follows the same precedence as map but is true only when the automatic path ends in a database
   * with an empty name.
   */
  private fun isAutoMappedWildCard(e: BasicElement, mapping: DataSourceSchemaMapping): Boolean {
    if (!IGNORE_AUTO_MINI_CAT && mapping.isUseMiniCat) {
      val path = BasicPaths.of(e)
      if (mapping.isIntrospected(e)) return false
      val map = mapping.map(path)
      if (map != null) return false
      val autoMapped = mapAuto(e, mapping, true) ?: return false
      val database = autoMapped.second.findParent(ObjectKind.DATABASE, false)
      return database != null && StringUtil.isEmpty(database.name)
    }
    else {
      return false
    }
  }

  /**
   * A model without a server version is looked up with INFINITY, which findModel accepts for any
   * cached range.
   */
  private fun getSnapshotModel(e: BasicElement, load: Boolean): BasicModel? {
    val dbms = e.metaObject.model.dbms
    val model = e.model
    val version = model?.root?.serverVersion ?: Version.INFINITY
    return getSnapshotModel(dbms, version, load)
  }

  /**
   * On a cache miss it loads and blocks when load is requested off the EDT. Otherwise it launches
   * a background load, unless one already holds the mutex, and returns null for now. A cached
   * failure marker is returned as null.
   */
  fun getSnapshotModel(dbms: Dbms, version: Version, load: Boolean): BasicModel? {
    if (ourEmptyMiniCat) return null
    val models = myModels[dbms]!!
    var res = findModel(models.models, version)
    if (res == null) {
      if (load && !EDT.isCurrentThreadEdt()) {
        res = runBlockingMaybeCancellable {
          loadModelLocked(models, version, dbms)
        }
      }
      else if (!models.mutex.isLocked) {
        cs.launch {
          loadModelLocked(models, version, dbms)
        }
      }
    }
    return if (res === ObjectUtils.NULL) null else res as BasicModel?
  }

  /**
   * The cache is checked again under the mutex, so callers that queued behind the same load reuse
   * its result instead of loading twice.
   */
  private suspend fun loadModelLocked(
    models: ModelsForDbms,
    version: Version,
    dbms: Dbms,
  ): Any? = models.mutex.withLock {
    findModel(models.models, version) ?: run {
      val loaded = coroutineToIndicator { loadModel(dbms, version) }
      if (loaded == null) {
        // remember the failure for all versions so that loading is not retried
        models.models.put(Couple.of(Version.ZERO, Version.INFINITY), ObjectUtils.NULL)
        null
      }
      else {
        // The model is stored under the version range it declares, so later lookups for any
        // version in that range hit the cache.
        models.models.put(loaded.first, loaded.second)
        loaded.second
      }
    }
  }

  /**
   * Also null when the snapshot model is not a BaseModel.
   */
  fun getSnapshotModelIndex(dbms: Dbms, version: Version): ModelNameIndex? {
    val model = getSnapshotModel(dbms, version, true)
    return if (model is BaseModel) model.nameIndex else null
  }

  /**
   * True when the snapshot has an object at the namespace's path; with ignoreWildcard, objects
   * named by the empty wildcard do not count.
   */
  fun canSubstitute(nsp: BasicNamespace, ignoreWildcard: Boolean, load: Boolean): Boolean {
    val snap = getSnapshotModel(nsp, load) ?: return false
    val obj = nsp as BasicHierarchicalObject
    val root = snap.root
    var targets = getTargets(obj, root)
    if (ignoreWildcard) targets = targets.filter { o: BasicElement -> !o.name.isEmpty() }
    return targets.isNotEmpty()
  }

  /**
   * Takes the first target, which is the wildcard match when one exists, and rebuilds its path
   * without identities. A component is recreated with a null identity and the new parent when it
   * has an identity or its parent was recreated, and is otherwise kept.
   */
  fun getBasePath(nsp: BasicNamespace, load: Boolean): ObjectPath? {
    val snap = getSnapshotModel(nsp, load) ?: return null
    val obj = nsp as BasicHierarchicalObject
    val root = snap.root
    val tgt = getTargets(obj, root).first()
    return tgt?.let { BasicPaths.of(it).reduce(null) { parent: ObjectPath?, cur: ObjectPath ->
      if (cur.identity != null || parent !== cur.parent) {
        ObjectPath.create(cur.name, cur.kind, cur.isQuoted, null, parent)
      }
      else {
        cur
      }
    }
    }
  }

  /**
   * models maps a version range (first inclusive, second exclusive) to a BasicModel or to the
   * ObjectUtils.NULL failure marker; mutex serializes loads for one Dbms.
   */
  private class ModelsForDbms {
    val mutex: Mutex = Mutex()
    val models: MutableMap<Couple<Version>, Any> = ContainerUtil.createConcurrentSoftValueMap()
  }

  /**
   * Returns null when no resource exists or reading fails with an IOException, which is logged;
   * use closes the stream in both cases.
   */
  private fun loadModel(dbms: Dbms, version: Version): Pair<Couple<Version>, BasicModel>? {
    try {
      getMiniCatStream(dbms).use {
        return if (it != null) loadModel(dbms, version, it) else null
      }
    }
    catch (e: IOException) {
      Logger.getInstance(DataSourceSnapshotManager::class.java).warn(e)
      return null
    }
  }

  /**
   * Stores a subtree in preorder. For example, a root with children A and B, where A has child C,
   * becomes nodes [A, B, C] and children [2, 1, 0, 0]: one count per visited object, and the
   * root's own data kept apart in root.
   */
  class BasicSnippet {
    var path: ObjectPath? = null
    var root: BasicDataObject? = null
    var nodes: MutableList<BasicDataObject> = ArrayList()
    var children: IntList = IntArrayList()

    /**
     * Both cursors start at zero: the first child count and the first node.
     */
    fun recover(to: BasicHierarchicalObject) {
      recover(to, intArrayOf(0), intArrayOf(0))
    }

    // ni: next node index, ci: next child-count index in the flattened layout
    private fun recover(to: BasicHierarchicalObject, ni: IntArray, ci: IntArray) {
      // Existing children are marked as pending first; getOrCreate clears the mark on every child
      // it reuses, so the final removal drops only the children the snippet does not contain.
      for (obj in to.families) obj.markChildrenAsSyncPending()
      val b = ni[0]
      val c = children.getInt(ci[0])
      ni[0] = b + c
      ci[0] = ci[0] + 1
      for (i1 in 0..<c) {
        val e = nodes[b + i1]
        // Every stored kind must have a family on the target object, or the `!!` throws.
        val h = to.familyOf(e.kind)!!.asHierarchical().getOrCreate(e)
        recover(h, ni, ci)
      }
      for (obj in to.families) obj.removeSyncPendingChildren()
    }

    companion object {
      /**
       * The root object itself is not added to nodes; only its frozen data and path are kept.
       */
      fun build(r: BasicHierarchicalObject, subSnippets: MutableMap<BasicHierarchicalObject, BasicSnippet>): BasicSnippet {
        val snippet = BasicSnippet()
        snippet.root = r.frozenData()
        snippet.path = BasicPaths.of(r)
        layout(r, snippet, subSnippets)
        return snippet
      }

      /**
       * A leaf with a stored sub-snippet splices in that sub-snippet's nodes and counts and
       * removes it from the map; a leaf without one records a count of 0. An object with children
       * appends the frozen data of all its hierarchical children, then their count, and then lays
       * out each child.
       */
      private fun layout(r: BasicHierarchicalObject, snippet: BasicSnippet, subSnippets: MutableMap<BasicHierarchicalObject, BasicSnippet>) {
        if (!r.hasChildren()) {
          val sub = subSnippets.remove(r)
          if (sub != null) {
            snippet.nodes.addAll(sub.nodes)
            snippet.children.addAll(sub.children)
          }
          else {
            snippet.children.add(0)
          }
        }
        else {
          val b = snippet.nodes.size
          val children = r.children.filter(BasicHierarchicalObject::class.java)
          for (child in children) {
            snippet.nodes.add(child.frozenData())
          }
          snippet.children.add(snippet.nodes.size - b)
          for (e in children) {
            layout(e, snippet, subSnippets)
          }
        }
      }

      /**
       * Reuses the existing child whose data equals e and clears its pending mark so that it
       * survives removeSyncPendingChildren; otherwise creates a new child from e.
       */
      private fun ModFamily<out BasicHierarchicalObject>.getOrCreate(e: BasicDataObject): BasicHierarchicalObject {
        val h = find { it.hasData(e) }
        return if (h == null) {
          createNewOne(e)
        }
        else {
          h.apply { resetSyncPending() }
        }
      }
    }
  }

  companion object {
    /**
     * Read once when the class is initialized; when true, automatic mapping is off for every data
     * source.
     */
    @JvmField
    val IGNORE_AUTO_MINI_CAT = !Registry.`is`("database.snapshots.auto")

    /**
     * Set only by setEmptyMiniCat; while it is true, getSnapshotModel always returns null.
     */
    private var ourEmptyMiniCat = false

    @TestOnly
    @JvmStatic
    fun setEmptyMiniCat(p: Disposable) {
      ourEmptyMiniCat = true
      // Disposing p restores normal loading.
      Disposer.register(p) { ourEmptyMiniCat = false }
    }

    /**
     * Resolves the live object for target by walking target's parents until one has e's meta
     * object. That ancestor corresponds to e, and each level below it is created in e by name,
     * quoting, identity and kind. For a database e and a schema target, the parent matches, so the
     * schema is created under e. Only the outermost call substitutes the children.
     */
    private fun merge(e: BasicHierarchicalObject, target: BasicHierarchicalObject?, apply: Boolean): BasicHierarchicalObject? {
      if (target == null) return null
      val te = if (e.getMetaObject() == target.metaObject) {
        e
      }
      else {
        val parentTe: BasicHierarchicalObject? = merge(e, target.parent as BasicHierarchicalObject?, false)
        if (parentTe == null) return null
        val tp = BasicPaths.of(target)
        SqlModelBuilderUtils.createObject(
          parentTe as BasicModElement, tp.name, tp.isQuoted, tp.getIdentity(), tp.kind) as BasicHierarchicalObject?
                       ?: return null
      }
      if (apply) {
        if (te is BasicModMateNamespace) (te as BasicModMateNamespace).setSubstituted(true)
        substituteChildren(te, target)
      }
      return te
    }

    /**
     * For each family of where, the family of the same kind in what is copied in.
     */
    fun substituteChildren(where: BasicHierarchicalObject, what: BasicHierarchicalObject) {
      for (family in where.families as List<ModFamily<BasicHierarchicalObject>>) {
        substituteFamily(what, family.asHierarchical())
      }
    }

    /**
     * The `!!` requires e to have a family of f's kind.
     */
    private fun sameFamily(e: BasicHierarchicalObject, f: ModFamily<out BasicHierarchicalObject>): ModFamily<out BasicHierarchicalObject> {
      return e.familyOf(f.getMetaObject().kind)!!.asHierarchical()
    }

    private fun substitute(self: BasicHierarchicalObject, what: BasicHierarchicalObject, recursive: Boolean) {
      assert(what.getMetaObject() == self.getMetaObject()) { "Wrong object" }
      val data = what.frozenData()
      // Unchanged data is not applied again; the children are still substituted.
      if (!self.hasData(data)) self.applyData(data)
      if (recursive) {
        for (family in self.families as List<ModFamily<BasicHierarchicalObject>>) {
          substituteFamily(what, family.asHierarchical())
        }
      }
    }

    private fun substituteFamily(what: BasicHierarchicalObject, family: ModFamily<out BasicHierarchicalObject>) {
      substituteFamilies(sameFamily(what, family), family)
    }

    /**
     * When both families have the same size, elements are paired in iteration order and updated in
     * place, so three and three means three updates. Otherwise where is cleared and rebuilt from
     * what's frozen data, so three against four means four new objects.
     */
    private fun substituteFamilies(what: ModFamily<out BasicHierarchicalObject>, where: ModFamily<out BasicHierarchicalObject>) {
      assert(what.metaObject == where.metaObject) { "Wrong object" }
      if (where.size() == what.size()) {
        val fromIt = what.iterator()
        val toIt = where.iterator()
        while (fromIt.hasNext() && toIt.hasNext()) {
          substitute(toIt.next(), fromIt.next(), true)
        }
      }
      else {
        where.clear()
        for (element in what) {
          where.createNewOne(element.frozenData()).let { substituteChildren(it, element) }
        }
      }
    }

    // a range matches when version >= first and version < second; INFINITY matches any range it reaches
    private fun findModel(models: Map<Couple<Version>, *>, version: Version): Any? {
      // Returns the first entry whose range matches, which may be the failure marker, or null when
      // none matches.
      for ((key, value) in models) {
        if (version.isOrGreater(key.first) &&
            (!version.isOrGreater(key.second) || version === Version.INFINITY)) return value
      }
      return null
    }

    /**
     * Maps the root to the snapshot root and each lower level to children of the parent's targets
     * with the same kind. For schema "s" in database "d", the database targets are "" and "d", and
     * under each of them the schema targets are "" and "s", giving up to four targets. An object
     * that is not a root and has no parent has none.
     */
    private fun getTargets(to: BasicHierarchicalObject, r: BasicRoot): JBIterable<BasicElement> {
      if (to is BasicRoot) return JBIterable.of(r)
      if (to.parent == null) return JBIterable.empty()
      val parent = to.parent as BasicHierarchicalObject
      val targets = getTargets(parent, r)
      // both the wildcard (empty name) and the exact name are looked up
      return targets.flatten { o: BasicElement ->
        JBIterable.of("", to.name).filterMap { name: String ->
          o.children.filter { c: BasicElement ->
            c.kind == to.kind && c.name == name
          }.first()
        }
      }
    }

    /**
     * Tries "<name>.minicat.xml" in the dialect class's package directory first, then "<name>.xml"
     * at the class loader root. Outside a run from sources a ".gzip" suffix is added and the
     * stream is decompressed. HSQL maps to "hsql", and MARIA uses "maria" only in the fallback.
     */
    fun getMiniCatStream(dbms: Dbms): InputStream? {
      val s = if (dbms == Dbms.HSQL) "hsql" else dbms.name.lowercase()
      val aClass = DbImplUtilCore.getDatabaseDialect(dbms).javaClass
      val ext = if (PluginManagerCore.isRunningFromSources()) "" else ".gzip"
      val stream = aClass.getClassLoader().getResourceAsStream(
        aClass.getPackage().name.replace('.', '/') +
        "/" +
        s +
        ".minicat.xml" +
        ext
      )
                   ?: aClass.getClassLoader().getResourceAsStream(
                     (if (dbms == Dbms.MARIA) "maria" else s) + ".xml" + ext)
                   ?: return null
      return if (ext.isEmpty()) stream else GZIPInputStream(stream)
    }

    /**
     * One storage shared by every loaded snapshot model.
     */
    @JvmField
    val MINICAT_STORAGE: ModelTextStorage = BlackHoleTextStorage.unique()

    /**
     * Reads the input as UTF-8 without closing it. The model is frozen before it is returned, and
     * the version range comes from the importer after deserialization.
     */
    fun loadModel(dbms: Dbms, version: Version, input: InputStream): Pair<Couple<Version>, BasicModel> {
      val importer = ModelImporter(ModelFactory(MINICAT_STORAGE))
      importer.expectedVersion = version
      importer.currentFormat = true
      val model = importer.deserialize(
        XppReader(InputStreamReader(input, StandardCharsets.UTF_8), MXParser()), dbms.name + "/minicat")
      (model as BaseModel).setFrozen(true)
      return Pair(Couple.of(importer.versionRange[0], importer.versionRange[1]), model)
    }

    /**
     * The single application-level instance of this service.
     */
    @JvmStatic
    fun getInstance(): DataSourceSnapshotManager = ApplicationManager.getApplication().service()
  }
}

/** The family of a hierarchical object's children: a modifiable family of hierarchical objects. */
@Suppress("UNCHECKED_CAST")
private fun Family<*>.asHierarchical(): ModFamily<out BasicHierarchicalObject> = this as ModFamily<out BasicHierarchicalObject>
