/*
 * Sits over a base layer and answers parent, children, leaf and name queries from two Caffeine
 * caches whose keys are held weakly. The main cache keeps one NodeStuff per node and fills it from
 * the base on the first lookup. The second cache keeps child counts for data sources, namespaces
 * and schema-hosted nodes. Before each read, a change in the view options' modification count
 * wipes both caches, and data source events invalidate matching entries or clear everything.
 */
package com.intellij.database.view.structure

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.database.Dbms
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.HostFamily
import com.intellij.database.view.DataSourceNode
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.asJBIterable
import java.util.concurrent.TimeUnit

/**
 * Caches the parent, children, leaf flag and presentable name of nodes taken from the base layer,
 * and separately the real children count of some nodes.
 */
class DvTreeCacheLayer : DvTreeStoreyLayer() {
  /**
   * Holds at most 256 entries, each expiring 60 seconds after its last access. weakKeys makes
   * lookups compare nodes by identity and lets an entry vanish once its node is collected.
   */
  private val cache: Cache<BasicNode, NodeStuff> =
    Caffeine.newBuilder()
                 .initialCapacity(256)
                 .expireAfterAccess(60L, TimeUnit.SECONDS)
                 .maximumSize(256)
                 .weakKeys()
                 .build<BasicNode, NodeStuff>()

  /**
   * Has no size bound and no expiry, so an entry leaves only when its node is collected or an
   * invalidation removes it.
   */
  private val specialCountCache: Cache<BasicNode, Int> =
    Caffeine.newBuilder()
                 .initialCapacity(1024)
                 .weakKeys()
                 .build<BasicNode, Int>()

  /**
   * Read from the registry once, when the layer is built, so changing the key later has no effect
   * on this instance.
   */
  private val cacheEnabled = Registry.`is`("database.view.layers.cache.enable")

  private val alwaysInvalidateAll = Registry.`is`("database.view.layers.cache.alwaysInvalidateAll")

  private val skipDataSources =  Registry.`is`("database.view.layers.cache.skipDataSources")

  override val level: Byte
    get() = 7.toByte()

  @Volatile
  private var knownModificationCount = 0L

  override fun setup(base: DvTreeAbstractLayer) {
    super.setup(base)
    // Recording the current count before clearing means the first lookup after setup will not wipe
    // the freshly emptied caches a second time.
    knownModificationCount = vo.getModificationCount()
    clearCache()
  }

  private class NodeStuff(val parent: BasicNode?,
                          val children: List<BasicNode>,
                          val alwaysLeaf: Boolean,
                          val presentableName: String
  )

  private fun getStuff(node: BasicNode): NodeStuff {
    checkOptionsModification()
    /**
     * On a miss this computes NodeStuff and stores it, so every call to getStuff fills the cache.
     */
    return cache.get(node, ::obtainStuff)
  }

  private fun peekStuff(node: BasicNode): NodeStuff? {
    checkOptionsModification()
    return cache.getIfPresent(node)
  }

  private fun obtainStuff(node: BasicNode): NodeStuff {
    val parent = base.parentOf(node)
    val alwaysLeaf = base.isAlwaysLeaf(node)
    // Always-leaf nodes never ask the base for their children and store an empty list.
    val children = if (alwaysLeaf) emptyList<BasicNode>() else base.childrenOf(node).toList()
    val presentableName = base.presentableNameOf(node)
    return NodeStuff(parent, children, alwaysLeaf, presentableName)
  }

  override fun parentOf(node: BasicNode): BasicNode? {
    return if (skip(node)) base.parentOf(node) else getStuff(node).parent
  }

  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    return if (skip(node)) base.childrenOf(node) else getStuff(node).children.asJBIterable()
  }

  override fun countRealChildrenOf(node: BasicNode): Int {
    if (skip(node)) {
      return base.countRealChildrenOf(node)
    }
    // A cached NodeStuff answers with the size of its list, which is 0 for an always-leaf node.
    val alreadyCachedStuff = peekStuff(node)
    if (alreadyCachedStuff != null) {
      return alreadyCachedStuff.children.size
    }
    // Only these node kinds have their counts remembered, and this happens without building their
    // full NodeStuff.
    if (toCacheCountSpecially(node)) {
      return specialCountCache.get(node, base::countRealChildrenOf)
    }
    // Nodes that are in neither cache are counted by the base on every call.
    return base.countRealChildrenOf(node)
  }

  override fun isAlwaysLeaf(node: BasicNode): Boolean {
    return if (skip(node)) base.isAlwaysLeaf(node) else getStuff(node).alwaysLeaf
  }

  override fun presentableNameOf(node: BasicNode): String {
    if (skip(node)) {
      return base.presentableNameOf(node)
    }
    // Names come only from an entry that already exists. On a miss the call falls through to the
    // base without filling the cache.
    val cachedStuff = peekStuff(node)
    if (cachedStuff != null) {
      return cachedStuff.presentableName
    }
    return base.presentableNameOf(node)
  }

  private fun skip(node: BasicNode): Boolean {
    return !cacheEnabled || (skipDataSources && node is DataSourceNode)
  }

  private fun toCacheCountSpecially(node: BasicNode): Boolean {
    return node is DataSourceNode ||
      node is BasicNamespace ||
      (node is HostFamily<*> && node.host is BasicSchema) ||
      (node is DvHostNode<*> && node.host is BasicSchema)
  }

  /**
   * Example: with a known count of 5 and options now at 6, this clears both caches and stores 6,
   * so the next call with 6 clears nothing.
   */
  private fun checkOptionsModification() {
    val mc = vo.getModificationCount()
    if (mc != knownModificationCount) {
      clearCache()
      knownModificationCount = mc
    }
  }

  override fun onDataSourceAdded(dataSource: RawDataSource) {
    if (alwaysInvalidateAll) {
      clearCache()
      return
    }
    // Only group nodes are dropped from the node cache, and specialCountCache is left as it is.
    cache.invalidateThat { it is DvDsGroup }
  }

  override fun onDataSourcePathChanged(dataSource: RawDataSource) {
    if (alwaysInvalidateAll) {
      clearCache()
      return
    }
    cache.invalidateThat { it is DvDsGroup }
  }

  override fun onDataSourceModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {
    if (alwaysInvalidateAll) {
      clearCache()
      return
    }
    // Targets this data source's own node and every node whose model is the old or the new one, in
    // both caches.
    cache.invalidateThat { if (it is DataSourceNode) it.dataSource == dataSource else inModel(it, oldModel, newModel) }
    specialCountCache.invalidateThat { if (it is DataSourceNode) it.dataSource == dataSource else inModel(it, oldModel, newModel) }
  }

  private fun inModel(node: BasicNode, model1: BasicModel?, model2: BasicModel?): Boolean {
    val m = node.model
    return m == model1 || m == model2
  }

  override fun onDataSourceChanged(dataSource: RawDataSource) {
    if (alwaysInvalidateAll) {
      clearCache()
      return
    }
    val model = dataSource.model as? BasicModel
    if (model != null) {
      cache.invalidateThat { if (it is DataSourceNode) it.dataSource == dataSource else it.model == model }
      specialCountCache.invalidateThat { if (it is DataSourceNode) it.dataSource == dataSource else it.model == model }
    }
    else {
      // Without a BasicModel, only the entries for this data source's own node are invalidated.
      cache.invalidateThat { it is DataSourceNode && it.dataSource == dataSource }
      specialCountCache.invalidateThat { it is DataSourceNode && it.dataSource == dataSource }
    }
  }

  override fun onDataSourceRemoved(dataSource: RawDataSource, dbms: Dbms) {
    clearCache()
  }

  override fun onViewOptionsChanged() {
    clearCache()
  }

  private fun clearCache() {
    cache.invalidateAll()
    specialCountCache.invalidateAll()
  }

  override fun clearAll() {
    clearCache()
  }
}
