/*
 * Supplies the model level of the database view tree: for each node it works out the parent, the
 * children, child counts and the display name, placing model elements, host families and data
 * source nodes into one hierarchy under the layer's root. The root lists data source nodes held in
 * a cache that retrieveAllDataSourceNodes fills. Data source events either drop that cache or add
 * and remove single entries, depending on a registry flag. Children of families are filtered by
 * view options: namespaces by the data source's introspection scope, and other objects by the data
 * source's object filter and the generated-objects option. The project is bound in setup and read
 * when the cache is filled.
 */
package com.intellij.database.view.structure

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.DasModel
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.HostFamily
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.TreePattern
import com.intellij.database.view.DataSourceNode
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.asJBIterable
import java.util.regex.PatternSyntaxException
import com.intellij.database.model.helper

class DvTreeModelLayer : DvTreeStoreyLayer() {

  /**
   * Set in setup; as a lateinit property, reading it before setup throws.
   */
  private lateinit var project: Project
  /**
   * Snapshot of the view options' modification count taken in setup; it stays -1 until then.
   */
  private var knownViewOptionsCounter: Long = -1

  /**
   * Data source nodes listed under the root; retrieveAllDataSourceNodes fills it, addDSN and
   * removeDSN adjust it, and invalidateCaches drops it.
   */
  private val dataSources = CollectionCache {
    retrieveAllDataSourceNodes()
  }

  override val level: Byte get() = 1

  override fun setup(base: DvTreeAbstractLayer) {
    super.setup(base)
    project = base.context.project
    knownViewOptionsCounter = vo.modificationCount
  }

  /**
   * Node types not matched below have no parent in this layer.
   */
  override fun parentOf(node: BasicNode): BasicNode? {
    return when (node) {
      is BasicElement -> parentOfElement(node)
      is HostFamily<*> -> parentOfFamily(node)
      is DataSourceNode -> root
      is DvHostNode<*> -> node.host
      else -> null
    }
  }

  private fun parentOfElement(node: BasicElement): BasicNode? {
    return when (node) {
      is BasicRoot -> root
      else -> node.parentFamily
    }
  }

  private fun BasicRoot.dataSourceNode(): DataSourceNode? {
    val model = model ?: return null
    return getDataSourceNodeFor(model)
  }

  /**
   * A family hosted by a model root reports the root's data source node as its parent, so it sits
   * under the data source; the bare root is used only when no data source node is registered for
   * the model.
   */
  private fun parentOfFamily(node: HostFamily<*>): BasicNode {
    val host = node.host
    return when (host) {
      is BasicRoot -> host.dataSourceNode() ?: host
      else -> host
    }
  }

  private fun getDataSourceNodeFor(model: DasModel): DataSourceNode? {
    return (model as? BasicModel)?.let { context.modelRegistry.getDataSourceNode(it) }
  }
  
  /**
   * Leaf kinds return before the type dispatch; a data source node lists the families of its model
   * root, and the layer root lists the cached data sources.
   */
  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    if (isAlwaysLeaf(node)) return JBIterable.empty<BasicNode>()

    return when (node) {
      is BasicElement -> listElementFamilies(node)
      is HostFamily<*> -> listFamilyChildren(node)
      is DataSourceNode -> node.modelRoot?.let { listElementFamilies(it) } ?: JBIterable.empty()
      // Compared by equality with the layer's root, so this branch is reached only when the node
      // matches none of the types above.
      root -> listDataSources()
      else -> JBIterable.empty()
    }
  }

  private fun listDataSources(): JBIterable<DataSourceNode> {
    return JBIterable.from(dataSources.content())
  }

  private fun listElementFamilies(element: BasicElement): JBIterable<Family<*>> {
    // A family is kept only if it is a HostFamily, its kind is not excluded, its children kind is
    // not hidden in the view options, and it is non-empty, of a namespace kind, or empty groups
    // are shown. For example, an empty family of a non-namespace kind is dropped unless
    // showEmptyGroups is on, while an empty namespace family stays.
    return element.families.asJBIterable().filter { f ->
      f is HostFamily<*> &&
      !f.metaObject.kindOfAny(excluded) &&
      !vo.hiddenKinds.contains(f.childrenKind.code()) &&
      (vo.showEmptyGroups || DbImplUtilCore.NAMESPACE_KINDS.contains(f.childrenKind) || f.isNotEmpty)
    }
  }

  private fun listFamilyChildren(family: HostFamily<*>): JBIterable<out BasicNode> {
    if (family.isEmpty) return JBIterable.empty()

    val childrenKind = family.childrenKind

    // Database and schema kinds go through the introspection-scope filter; all other kinds go
    // through the object filter.
    return when {
      DbImplUtilCore.DATABASE_KINDS.contains(childrenKind) -> listDatabases(family)
      DbImplUtilCore.SCHEMA_KINDS.contains(childrenKind) -> listSchemas(family)
      else -> listRegularFamilyElements(family)
    }
  }

  private fun listDatabases(family: HostFamily<*>): JBIterable<out BasicNode> {
    return listNamespacesToShow(family)
  }

  private fun listSchemas(family: HostFamily<*>): JBIterable<out BasicNode> {
    return listNamespacesToShow(family)
  }

  /**
   * A null scope (all namespaces shown, or no local data source) keeps every element; an empty
   * pattern hides all of them without testing each one.
   */
  private fun listNamespacesToShow(family: HostFamily<*>): JBIterable<out BasicElement> {
    val host = family.host
    val scope = getScope(host)
    if (scope == null) return family.jbi()
    if (scope == TreePattern.EMPTY) return JBIterable.empty<BasicElement>()
    return family.jbi()
      .filter { DataSourceSchemaMapping.matches(scope, it) }
  }

  private fun listRegularFamilyElements(family: HostFamily<*>): JBIterable<out BasicElement> {
    var children: JBIterable<out BasicElement> = family.jbi()
    val filter = getObjectFilterForRegularObjects(family.model)
    if (filter != null) children = children.filter { filter.value(it) }
    // The cast requires every element of a regular family to be a BasicMixinElement.
    if (!vo.showGeneratedObjects) children = children.filter { !(it as BasicMixinElement).isAutoCreated }
    return children
  }
  
  /**
   * Returns null, meaning no filtering, when the model or data source is missing or the filter
   * pattern does not compile.
   */
  private fun getObjectFilterForRegularObjects(model: BasicModel?): Condition<DasObject>? {
    if (model == null) return null
    val dataSource = context.modelRegistry.getDataSource(model) ?: return null
    return try {
      DbImplUtilCore.buildObjectFilter(dataSource)
    } catch (e: PatternSyntaxException) {
      null
    }
  }

  private fun getScope(host: BasicElement): TreePattern? {
    if (vo.showAllNamespaces) return null
    val localDataSource = context.modelRegistry.getLocalDataSource(host) ?: return null
    return localDataSource.introspectionScope
  }

  private fun retrieveAllDataSourceNodes(): Collection<DataSourceNode> {
    val modelRegistry = context.modelRegistry
    return modelRegistry.listDataSourceNodesForProject(project).toList()
  }

  /**
   * Elements of a sequence, synonym or routine kind, or whose meta object declares no child kinds,
   * never expand; metaObject must be non-null or this throws.
   */
  override fun isAlwaysLeaf(node: BasicNode): Boolean {
    return when (node) {
      is BasicElement -> {
        val o = node.metaObject!!
        o.kindOfAny(alwaysLeafs) || o.children.isEmpty()
      }
      else -> false
    }
  }

  /**
   * With the registry flag set, the whole cache is dropped; otherwise only the added node is
   * included.
   */
  override fun onDataSourceAdded(dataSource: RawDataSource) {
    if (alwaysInvalidateAll) {
      invalidateCaches()
    } else {
      addDSN(dataSource)
    }
  }

  /**
   * Changes matter only when the flag is set; otherwise the cached node list is kept as it is.
   */
  override fun onDataSourceChanged(dataSource: RawDataSource) {
    if (alwaysInvalidateAll) {
      invalidateCaches()
    }
  }

  override fun onDataSourcePathChanged(dataSource: RawDataSource) {
    if (alwaysInvalidateAll) {
      invalidateCaches()
    }
  }

  override fun onDataSourceRemoved(dataSource: RawDataSource, dbms: Dbms) {
    if (alwaysInvalidateAll) {
      invalidateCaches()
    } else {
      removeDSN(dataSource)
    }
  }

  private fun addDSN(ds: RawDataSource) {
    val dsn = getDSN(ds)
    dataSources.include(dsn)
  }

  private fun removeDSN(ds: RawDataSource) {
    // Matches on the identity of the raw data source, not on equality.
    dataSources.exclude { dsn -> dsn.dataSource === ds }
  }

  private fun getDSN(ds: RawDataSource) = context.modelRegistry.getDataSourceNode(ds)

  /**
   * For elements this counts all families, while childrenOf filters them, so the count can differ
   * from what is listed.
   */
  override fun countAllChildrenOf(node: BasicNode): Int {
    return when {
      node is Family<*> -> node.size()
      node is BasicElement -> node.families.size
      else -> childrenOf(node).count()
    }
  }

  override fun countRealChildrenOf(node: BasicNode): Int {
    return when {
      node is Family<*> -> countRealChildrenOfFamily(node)
      node is BasicElement -> node.families.size
      else -> childrenOf(node).count()
    }
  }

  /**
   * Only the exact SCHEMA and DATABASE kinds are scope-filtered here, whereas listFamilyChildren
   * tests the SCHEMA_KINDS and DATABASE_KINDS sets.
   */
  private fun countRealChildrenOfFamily(family: Family<*>): Int {
    return if (family is HostFamily<*>) {
      val childrenKind = family.childrenKind
      when (childrenKind) {
        ObjectKind.SCHEMA -> listSchemas(family).size()
        ObjectKind.DATABASE -> listDatabases(family).size()
        else -> family.size()
      }
    } else {
      family.size()
    }
  }

  override fun presentableNameOf(node: BasicNode): String {
    return if (node is HostFamily<*>) presentableNameOfFamily(node) else node.displayName
  }
  
  /**
   * Prefers the model helper's custom name for the children kind and falls back to the family's
   * own name when there is no model or no custom name.
   */
  private fun presentableNameOfFamily(family: HostFamily<*>): String {
    val model = family.model ?: return family.presentableName
    val helper = model.helper
    return helper.getCustomName(family.childrenKind, true) ?: family.presentableName
  }
  
  private fun invalidateCaches() {
    dataSources.invalidate()
  }

  override fun clearAll() {
    invalidateCaches()
  }

  /**
   * Only dropped modifiable elements are invalid; every other node counts as valid.
   */
  override fun isValid(node: BasicNode): Boolean {
    return node !is BasicModElement || !node.isDropped
  }

  private companion object {
    /**
     * Read from the registry on each access, so toggling the flag takes effect on the next data
     * source event.
     */
    val alwaysInvalidateAll: Boolean
      get() = Registry.`is`("database.view.layers.model.alwaysInvalidateAll")

    val excluded: List<Class<*>> = listOf(
      BasicArgument::class.java
    )
    val alwaysLeafs: List<Class<*>> = listOf(
      BasicSequence::class.java,
      BasicSynonym::class.java,
      BasicRoutine::class.java
    )
    val logger = Logger.getInstance(DvTreeModelLayer::class.java)

    /**
     * True when the meta object's kind matches any of the listed classes.
     */
    fun BasicMetaObject<*>.kindOfAny(classes: List<Class<*>>): Boolean {
      return classes.any { kindOf(it) }
    }

    fun logErrorReturnNull(message: String): Void? {
      logger.error(message)
      return null
    }
  }
}
