/*
 * Builds a navigation tree for database data sources from a stack of layers: a fundament layer set
 * up with the tree context, then storey layers, each set up on top of the one below. Every tree
 * query (root, parent, children, counts, names, validity, paths) goes to the topmost layer. Data
 * source events and view option changes reach every layer, bottom-up for additions and changes and
 * top-down for removals and clearing. Two concurrent maps track which Dbms each data source was
 * added under, so the structure can tell whether any Dbms still in use supports multilevel
 * introspection.
 */
package com.intellij.database.view.structure

import com.intellij.database.Dbms
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.util.common.dumpTree
import com.intellij.openapi.project.Project
import com.intellij.util.containers.JBIterable

import org.jetbrains.annotations.ApiStatus

import java.util.concurrent.ConcurrentHashMap
import com.intellij.database.introspection.supportsMultilevelIntrospection
import com.intellij.database.util.common.containsKeys

open class DvTreeStructure(project: Project, viewOptions: DvViewOptions) {
  val context = DvTreeContext(project, viewOptions)

  /**
   * Bottom of the stack; it is the only layer set up with the context rather than with another
   * layer.
   */
  private val fundamentLayer: DvTreeFundamentLayer = DvTreeRootLayer()

  // stacked in this order, each layer on top of the previous one
  private val storeyLayers = arrayOf<DvTreeStoreyLayer>(
    DvTreeModelLayer(),
    DvTreeDsFoldersLayer(),
    DvTreeImplantingLayer(),

    DvTreeLayoutLayer(),
    DvTreeTransformLayer(),
    DvTreeOptimizationLayer(),
    DvTreeCacheLayer()
  )

  /**
   * Filled by setupLayers during construction, ordered bottom to top; event dispatch relies on
   * this order.
   */
  private lateinit var activeLayers: Array<DvTreeAbstractLayer>
  /**
   * After setup this is the last storey layer, so every query sees the output of all the layers
   * below it.
   */
  private lateinit var upperLayer: DvTreeLayer

  @ApiStatus.Internal
  lateinit var layoutLayer: DvTreeLayer

  @ApiStatus.Internal
  lateinit var foldersLayer: DvTreeLayer

  init {
    setupLayers()
  }

  private fun setupLayers() {
    val layers = ArrayList<DvTreeAbstractLayer>()

    fundamentLayer.setup(context)
    layers.add(fundamentLayer)
    var currentLayer: DvTreeAbstractLayer = fundamentLayer

    for (layer in storeyLayers) {
      layer.setup(currentLayer)
      layers.add(layer)
      currentLayer = layer

      // Keeps direct references to two intermediate layers while the chain is built.
      when (layer) {
        is DvTreeDsFoldersLayer -> foldersLayer = layer
        is DvTreeLayoutLayer -> layoutLayer = layer
      }
    }

    upperLayer = currentLayer

    activeLayers = layers.toTypedArray()
  }

  val rootNode: BasicNode
    get() = upperLayer.root

  fun parentOf(node: BasicNode): BasicNode? {
    return upperLayer.parentOf(node)
  }

  fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    return upperLayer.childrenOf(node)
  }

  fun countAllChildrenOf(node: BasicNode): Int {
    return upperLayer.countAllChildrenOf(node)
  }

  fun countRealChildrenOf(node: BasicNode): Int {
    return upperLayer.countRealChildrenOf(node)
  }

  fun isAlwaysLeaf(node: BasicNode) : Boolean {
    return upperLayer.isAlwaysLeaf(node)
  }

  fun presentableNameOf(node: BasicNode): String {
    return upperLayer.presentableNameOf(node)
  }

  fun isValid(node: BasicNode): Boolean {
    return upperLayer.isValid(node)
  }

  fun getPath(node: BasicNode): Array<BasicNode?> {
    return getPathArray(node, 1)
  }

  /**
   * Recursion walks up to the root, and depth counts the nodes visited so far. The root allocates
   * an array of that size and puts itself at index 0; each caller then writes its node at size
   * minus its depth. For R <- A <- N, the calls (N,1), (A,2) and (R,3) allocate size 3 with R at
   * 0, then A at 3-2=1 and N at 3-1=2, giving [R, A, N].
   */
  private fun getPathArray(node: BasicNode, depth: Int): Array<BasicNode?> {
    val p = parentOf(node)
    // A node that is its own parent would recurse forever, so it fails fast.
    if (p === node) {
      throw InternalError("The method DvTreeStructureService.parentOf() works incorrectly for node: $node (node class: ${node.javaClass.simpleName})")
    }

    if (p == null) {
      val result = arrayOfNulls<BasicNode>(depth)
      result[0] = node
      return result
    }

    val result = getPathArray(p, depth + 1)
    result[result.size - depth] = node
    return result
  }

  fun hasDataSourcesThatSupportMultilevel(): Boolean {
    // Keys of actualDbms are only those Dbms that still have at least one registered data source.
    return actualDbms.containsKeys() { it.supportsMultilevelIntrospection }
  }

  fun onViewOptionsChanged() {
    for (layer in activeLayers) {
      layer.onViewOptionsChanged()
    }
  }

  private fun onDataSourceAdded(dataSource: RawDataSource) {
    for (layer in activeLayers) {
      layer.onDataSourceAdded(dataSource)
    }
  }

  private fun onDataSourcePathChanged(dataSource: RawDataSource) {
    for (layer in activeLayers) {
      layer.onDataSourcePathChanged(dataSource)
    }
  }

  private fun onDataSourceModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {
    for (layer in activeLayers) {
      layer.onDataSourceModelReplaced(dataSource, oldModel, newModel)
    }
  }

  private fun onDataSourceChanged(dataSource: RawDataSource) {
    for (layer in activeLayers) {
      layer.onDataSourceChanged(dataSource)
    }
  }

  private fun onDataSourceRemoved(dataSource: RawDataSource, dbms: Dbms) {
    // Removal runs top-down, the reverse of the order used for additions.
    for (layer in activeLayers.reversed()) {
      layer.onDataSourceRemoved(dataSource, dbms)
    }
  }

  fun dataSourceAdded(ds: RawDataSource) {
    val dbms = ds.getDbms()
    dataSourceAdded(ds, dbms)
  }

  private fun dataSourceAdded(ds: RawDataSource, dbms: Dbms) {
    // The Dbms is recorded before layers are notified, so a later change or removal can compare
    // against it.
    dsDbms.put(ds, dbms)
    actualDbms.put(dbms, true)
    onDataSourceAdded(ds)
  }

  fun notifyDataSourcePathChanged(ds: RawDataSource) {
    onDataSourcePathChanged(ds)
  }

  fun dataSourceModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {
    onDataSourceModelReplaced(dataSource, oldModel, newModel)
  }

  /**
   * When a data source has no recorded Dbms, it is treated as an addition. When its Dbms differs
   * from the recorded one, it is removed under the old Dbms and added under the new one, so both
   * sets of bookkeeping stay consistent. Otherwise it is a plain change.
   */
  fun dataSourceChanged(ds: RawDataSource) {
    val dbms = ds.getDbms()
    val newDbms = dbms
    val oldDbms: Dbms? = dsDbms.get(ds)
    if (oldDbms == null) {
      dataSourceAdded(ds, newDbms)
    }
    else if (oldDbms != newDbms) {
      dataSourceRemoved(ds, oldDbms)
      dataSourceAdded(ds, newDbms)
    }
    else {
      onDataSourceChanged(ds)
    }
  }

  fun dataSourceRemoved(ds: RawDataSource) {
    val dbms = ds.getDbms()
    dataSourceRemoved(ds, dbms)
  }

  private fun dataSourceRemoved(ds: RawDataSource, dbms: Dbms) {
    dsDbms.remove(ds)
    onDataSourceRemoved(ds, dbms)
    // Drops the Dbms from actualDbms once no remaining data source maps to it.
    if (actualDbms.containsKey(dbms)) recheckDbms(dbms)
  }

  private fun recheckDbms(dbms: Dbms) {
    val exists = dsDbms.containsValue(dbms)
    if (exists) {
      actualDbms.put(dbms, true)
    }
    else {
      actualDbms.remove(dbms)
    }
  }

  /**
   * Layers are cleared top-down, like removals.
   */
  fun clearAll() {
    for (layer in activeLayers.reversed()) {
      layer.clearAll()
    }
  }

  @ApiStatus.Internal
  @ApiStatus.Experimental
  fun layer(level: Byte): DvTreeLayer {
    // Linear search through the active layers; returns the first layer whose level matches.
    activeLayers.forEach {
      if (it.level == level) return it
    }
    throw IllegalArgumentException("No layer with level $level")
  }

  /**
   * Returns a copy of the array, so callers cannot reorder the internal stack.
   */
  @ApiStatus.Internal
  fun getActiveLayers() = activeLayers.clone()

  fun dumpTheTree(): String {
    return dumpTree(rootNode, { childrenOf(it) }, "    ") { displayName }
  }

  /**
   * dsDbms maps each data source to the Dbms it was added under; actualDbms holds the Dbms values
   * in use, and each value stored there is true.
   */
  private val dsDbms = ConcurrentHashMap<RawDataSource, Dbms>()
  private val actualDbms = ConcurrentHashMap<Dbms, Boolean>()
}
