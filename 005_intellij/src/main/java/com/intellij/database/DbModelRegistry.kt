/*
 * Maps database model objects back to the DbDataSource that owns them, for one project. Lookups by
 * BasicModel go through a weak-keyed cache that is filled on a miss by scanning DbPsiFacade's data
 * sources. Lookups by an arbitrary DasObject first climb to its topmost root, try the model cache,
 * and fall back to a second weak cache keyed by root. Entries found invalid are removed and
 * recomputed on the spot. Data-source change events on the project message bus prune the model
 * cache and empty the root cache.
 */
package com.intellij.database

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.database.dataSource.rawDataSource
import com.intellij.database.model.DasModel
import com.intellij.database.model.DasObject
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicObjectNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.DataSourceNode
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.util.containers.ConcurrentFactoryMap
import java.util.concurrent.ConcurrentMap

@Service(Service.Level.PROJECT)
internal class DbModelRegistry private constructor(val project: Project) : Disposable {
  private val psiFacade by lazy { DbPsiFacade.getInstance(project) }
  /**
   * Keys are held weakly, so a model no longer referenced elsewhere drops out. Reading a missing
   * key fills it through obtainDbDataSourceForModel.
   */
  private val models: ConcurrentMap<BasicModel, DbDataSource> =
    ConcurrentFactoryMap.createWeakMap<BasicModel, DbDataSource> { obtainDbDataSourceForModel(it) }
  private val roots: ConcurrentMap<DasObject, DbDataSource> =
    ConcurrentFactoryMap.create<DasObject, DbDataSource>(
      { obtainDbDataSourceForRoot(it) },
      {
        // A Caffeine map with weak keys and weak values backs the root cache, so this registry
        // alone keeps neither a root nor its data source alive.
        Caffeine.newBuilder()
          .weakKeys()
          .weakValues()
          .build<DasObject, DbDataSource>()
          .asMap()
      }
    )

  init {
    // Connecting with this service as parent disposable ends the subscription when the service is
    // disposed.
    val messageBusConnection = project.getMessageBus().connect(this)
    messageBusConnection.subscribe(DbPsiFacade.TOPIC, DbPsiFacade.Listener { dbDS: DbDataSource? ->
      this.onDataSourceChanged(
        dbDS)
    })
  }

  /**
   * A linear scan that compares by identity, so an equal but distinct model object does not match.
   * It returns null when no data source owns the model.
   */
  private fun obtainDbDataSourceForModel(model: BasicModel): DbDataSource? {
    for (ds in psiFacade.getDataSources()) {
      if (ds.getDelegateDataSource().model === model) {
        return ds
      }
    }
    return null
  }

  private fun obtainDbDataSourceForRoot(key: DasObject): DbDataSource? {
    for (dataSource in psiFacade.getDataSources()) {
      val model: DasModel = dataSource.getDelegate().model
      // A BasicModel matches only through its single root. Any other model matches when the key is
      // one of its roots or the direct parent of one.
      val matches = if (model is BasicModel) model.root === key
      else model.modelRoots.any { root -> root === key || root.dasParent === key }

      if (matches) return dataSource
    }
    return null
  }

  fun findDataSource(element: BasicElement): RawDataSource? {
    val source = findDbDataSource(element)
    return source?.rawDataSource
  }

  fun findDataSource(model: BasicModel): RawDataSource? {
    val source = findDbDataSource(model)
    return source?.rawDataSource
  }

  fun findDbDataSource(element: BasicElement): DbDataSource? {
    // The element is cast to BasicObjectNode, so the lookup goes through the node's model, and a
    // null model yields null.
    return findDbDataSource(element as BasicObjectNode)
  }

  fun findDbDataSource(element: BasicObjectNode): DbDataSource? {
    val model = element.model
    if (model == null) {
      return null
    }
    return findDbDataSource(model)
  }

  fun findDbDataSource(model: BasicModel): DbDataSource? {
    var dbDataSource = models[model]
    // A stale data source is dropped from the model cache and from the root cache, the latter only
    // while the root still maps to that same instance. The read is then repeated, so the factory
    // rescans the current data sources.
    if (dbDataSource != null && !dbDataSource.isValid()) {
      models.remove(model)
      roots.remove(model.root, dbDataSource)
      dbDataSource = models[model]
      // else create a new one
    }
    return dbDataSource
  }

  fun findDbDataSource(dsn: DataSourceNode): DbDataSource? {
    val model = dsn.model
    return if (model != null) findDbDataSource(model) else null
  }

  fun findDbElement(element: BasicElement): DbElement? {
    return findDbElement(element as BasicObjectNode)
  }

  fun findDbElement(element: BasicObjectNode): DbElement? {
    val dataSource = findDbDataSource(element)
    if (dataSource == null) {
      return null
    }
    // Nodes that are not DasObjects themselves are resolved through extractObject before the data
    // source looks up its element.
    val obj = if (element is DasObject) element else element.extractObject() as DasObject
    return dataSource.findElement(obj)
  }

  fun findDbDataSource(o: DasObject?): DbDataSource? {
    if (o == null) {
      return null
    }
    if (o is DbElement) {
      return o.getDataSource()
    }
    // Climbs to the topmost ancestor. A BasicRoot is used as is, other basic nodes take their
    // enclosing BasicRoot, and any other object takes the last entry of its parent chain.
    val theOldestAncestor = when (o) {
      is BasicRoot -> o
      is BasicObjectNode -> DasUtil.getParentOfClass(o, BasicRoot::class.java, false)
      else -> DasUtil.dasParents(o).last() as DasObject?
    }
    return theOldestAncestor?.let { getDbDataSourceByRoot(it) }
  }

  fun findDbElement(o: DasObject?): DbElement? {
    if (o == null) {
      return null
    }
    if (o is DbElement) {
      return o
    }
    val dataSource = findDbDataSource(o)
    return if (dataSource == null) null else DbImplUtilCore.findElement(dataSource, o)
  }

  private fun getDbDataSourceByRoot(root: DasObject): DbDataSource? {
    var dbDS: DbDataSource? = null

    // Basic elements try the model cache first; the root cache is consulted only when that yields
    // nothing.
    if (root is BasicElement) {
      val model: BasicModel? = root.model
      if (model != null) {
        dbDS = findDbDataSource(model)
      }
    }

    if (dbDS == null) {
      dbDS = roots[root]
      // On a stale hit the root entry is removed, model entries still pointing at that data source
      // are pruned, and the read recomputes through obtainDbDataSourceForRoot.
      if (dbDS != null && !dbDS.isValid) {
        roots.remove(root)
        invalidate(dbDS)
        dbDS = roots[root]
      }
    }

    return dbDS
  }

  private fun clear() {
    models.clear()
    roots.clear()
  }

  private fun invalidate(dbDS: DbDataSource) {
    if (models.isEmpty()) return
    val it = models.entries.iterator()
    while (it.hasNext()) {
      val e = it.next()
      // Keeps the entry for the data source's current model and removes entries whose key is any
      // other model, for example a model the data source has since replaced.
      if (e.value === dbDS && e.key !== dbDS.model) it.remove()
    }
  }

  private fun onDataSourceChanged(dbDS: DbDataSource?) {
    // A null event clears the whole model cache, while a specific data source only prunes its
    // entries for other models. The root cache is emptied in both cases.
    if (dbDS == null) {
      models.clear()
    } else {
      invalidate(dbDS)
    }
    roots.clear()
  }

  override fun dispose() {
    clear()
  }
}
