/*
 * Reshapes the database structure tree that the lower storey layer produces. Depending on the view
 * options and the DBMS, it splits routine families into procedure and function divisions, lifts
 * table sub-objects such as indexes and keys into schema-level groups, nests elements under
 * sibling elements, or arranges them hierarchically. It also adjusts parents, children, counts,
 * leaf checks and names to match. Each DBMS gets a lazily built DbmsContext holding a map from
 * host kind to child kind to transform descriptor, plus weak caches of the synthetic group nodes.
 * childrenOf fills those caches and parentOfElement only reads them, so a relocated element gets
 * its new parent only after its group has been listed as a child. Data source events drop cache
 * entries for the affected model, and view option changes discard every context.
 */
package com.intellij.database.view.structure

import com.github.benmanes.caffeine.cache.Cache
import com.google.common.base.Predicates
import com.intellij.database.Dbms
import com.intellij.database.dataSource.basicModel
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.HostFamily
import com.intellij.database.model.meta.BasicMetaModel
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.SimpleCache
import com.intellij.database.util.common.containsValues
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.asJBIterable
import java.util.TreeMap
import java.util.function.Predicate
import com.intellij.database.model.ancestorOf
import com.intellij.database.util.common.containsValues

internal class DvTreeTransformLayer : DvTreeStoreyLayer() {
  /**
   * One context per DBMS, built on first use; it is only cleared as a whole, by clearAll or a view
   * option change.
   */
  private val dbmsContexts = HashMap<Dbms, DbmsContext>(16)
  /**
   * Shared placeholder with no descriptors. It is stored for any DBMS that has nothing to
   * transform, so the descriptor computation is not repeated for that DBMS on later calls.
   */
  private val emptyDbmsContext = DbmsContext(null)

  override val level: Byte get() = 5

  /**
   * Returns the cached context for the DBMS, or builds it once. A DBMS with no descriptors is
   * mapped to emptyDbmsContext, never to null, so its lookup still hits the map next time.
   */
  private fun ensureDbmsContext(dbms: Dbms): DbmsContext {
    var ctx = dbmsContexts[dbms]
    if (ctx == null) {
      ctx = prepareDbmsContext(dbms) ?: emptyDbmsContext
      dbmsContexts[dbms] = ctx
    }
    return ctx
  }

  /**
   * Wraps the descriptor map in a fresh context with its own caches; returns null when no
   * descriptors apply, which ensureDbmsContext then turns into the shared empty context.
   */
  private fun prepareDbmsContext(dbms: Dbms): DbmsContext? {
    return prepareTransformDescriptors(dbms)?.let { DbmsContext(it) }
  }

  /**
   * Both descriptor sources are always computed, and orElse picks between the extension map and
   * the common map. Which sources contribute depends on the current view options, which is why
   * contexts are dropped when those options change.
   */
  private fun prepareTransformDescriptors(dbms: Dbms): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>? {
    val commonDescriptors = prepareCommonTransformDescriptors(dbms)
    val customDescriptors = prepareCustomTransformDescriptors(dbms)
    return customDescriptors.orElse(commonDescriptors)
  }

  /**
   * Collects the built-in descriptors enabled by the view options. The routine separation map
   * applies only when that option is on and the metamodel of the DBMS has a concrete routine-kind
   * property. The unnest map is then combined with it through orElse. A null or empty result is
   * reported as null, so the DBMS ends up with the empty context.
   */
  private fun prepareCommonTransformDescriptors(dbms: Dbms): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>? {
    var descriptors: Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>? = null
    if (context.vo.separateRoutines && Handler.ourDbmsHasSeparatedProceduresAndFunctions.get(dbms)) {
      descriptors = Handler.ourDbmsRoutineSeparationFamilyDescriptors.get(dbms)
    }
    if (context.vo.unnestTableSubObjectsAndGroupSchemaObjects) {
      descriptors = descriptors.orElse(Handler.ourDbmsUnnestTableSubObjectsDescriptors.get(dbms))
    }
    return if (descriptors.isNullOrEmpty()) null else descriptors
  }

  /**
   * Returns null when no extension is registered for this DBMS; otherwise the extension supplies
   * its own map for the current view options.
   */
  private fun prepareCustomTransformDescriptors(dbms: Dbms): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>? {
    val extension = extension(dbms) ?: return null
    return extension.getTransformDescriptors(vo)
  }

  /**
   * Extra tree nodes carry their own parent reference. Model elements may be redirected to a
   * synthetic group; all other nodes keep the parent from the base layer.
   */
  override fun parentOf(node: BasicNode): BasicNode? = when (node) {
    is BasicElement -> parentOfElement(node)
    is DvExtraTreeNode -> node.parentNode
    else -> baseParentOf(node)
  }

  /**
   * Starts from the base parent and replaces it only when a descriptor for the pair (parent kind,
   * element kind) claims the element. Namespaces and roots are never moved. Note that an element
   * whose model has no DBMS yields null, not the base parent.
   */
  private fun parentOfElement(element: BasicElement): BasicNode? {
    val p: BasicNode? = baseParentOf(element)
    if (element is BasicNamespace || element is BasicRoot) {
      return p
    }
    val dbms = element.model?.dbms ?: return null
    val ctx = ensureDbmsContext(dbms)
    // Only elements that live in a family with a host element can be regrouped; the host kind is
    // the first key of the descriptor map.
    val family = element.parentFamily as? HostFamily<*> ?: return p
    val parentElement = family.host
    val parentKind = parentElement.kind
    // The option that gates regrouping depends on the host. For a host whose kind is in
    // SCHEMA_KINDS, grouping needs groupSchemaObjects; for any other host, for example a table
    // owning indexes, it needs groupObjectElements.
    if (if (DbImplUtilCore.SCHEMA_KINDS.contains(parentKind)) !vo.groupSchemaObjects else !vo.groupObjectElements) {
      return p
    }
    val descriptor: DvTransformDescriptor = ctx.transformDescriptors?.get(parentKind)?.get(element.kind) ?: return p
    when (descriptor) {
      is DvFamilySeparationDescriptor -> for (ff in obtainFamilyDivisions(ctx, family, descriptor)) {
        // Divisions come from the same cached list that childrenOf uses. The first division whose
        // predicate accepts the element becomes its parent. An element no division accepts keeps
        // the base parent.
        if (ff.predicate.test(element)) return ff
      }
      is DvFamilyRelocationDescriptor -> if ((element.parentFamily as? HostFamily<*>)?.takeIf {
          // Relocation applies only if both the family predicate and the element predicate accept;
          // otherwise the element keeps the base parent.
          descriptor.familyPredicate.test(
            it
          ) && descriptor.elementPredicate.test(element)
        } != null) {
        when (val locationDescriptor = descriptor.locationDescriptor) {
          is DvFamilyUnnestDescriptor -> {
            // The group lives on an ancestor of the host kind named in the kin, for example the
            // schema above a table. Only a group already cached for that ancestor is used, so it
            // is found only after that ancestor's children were listed.
            val locationKin = locationDescriptor.kin
            val grandHost = element.ancestorOf(locationKin.hostKind)
            grandHost?.let { ctx.unnestFamilyCache.getIfPresent(it) }
              ?.firstOrNull { it.childrenKind == locationKin.childrenKind }
              ?.run { return this }
          }
          is DvFamilyNestDescriptor -> {
            val locationKin = locationDescriptor.kin
            // The cache entry is filled either by childrenOfNestFamily or by this search. The
            // search runs only when the element's family holds the host kind of the kin. It scans
            // the nest groups already cached for each sibling and takes the first one with the
            // right child kind whose host claims the element through isInnerElementOf.
            val npFamily = ctx.nestParentFamilyCache.getIfPresent(element) ?: run {
              (family.takeIf { it.childrenKind == locationKin.hostKind })
                ?.asSequence()
                ?.mapNotNull { ctx.nestFamilyCache.getIfPresent(it) }
                ?.flatten()
                ?.firstOrNull {
                  it.childrenKind == locationKin.childrenKind && locationDescriptor.isInnerElementOf(it.host, element)
                }?.apply { ctx.nestParentFamilyCache.put(element, this) }
            }
            npFamily?.run { return this }
          }
          is DvFamilyHierarchyDescriptor -> return locationDescriptor.doFindParent(family, element) ?: p
          else -> Unit
        }
      }
      else -> Unit
    }
    return p
  }

  /**
   * Dispatches on node type. Families and the synthetic nodes this layer creates get transformed
   * children; other nodes use the base children unchanged.
   */
  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> = when (node) {
    is BasicElement -> childrenOfElement(node)
    is HostFamily<*> -> childrenOfFamily(node)
    is DvFamilyDivision -> childrenOfFamilyDivision(node)
    is DvUnnestFamily -> childrenOfUnnestFamily(node)
    is DvNestFamily -> childrenOfNestFamily(node)
    is DvExtraTreeNode -> childrenOfExtraTreeNode(node)
    else -> base.childrenOf(node)
  }

  /**
   * Builds children in stages on top of the base list. Each base child is passed through the
   * element closure. Hierarchical children are appended when this element is itself relocated into
   * a hierarchy. Unnest and nest groups are appended when any descriptor asks for them. Families
   * relocated as a whole are then filtered out. Namespace owners and elements without descriptors
   * for their kind get the base children.
   */
  private fun childrenOfElement(element: BasicElement): JBIterable<out BasicNode> {
    var children: JBIterable<BasicNode> = JBIterable.from(base.childrenOf(element))
    if (element is BasicNamespaceOwner) {
      return children
    }
    val dbms = element.model?.dbms ?: return children
    val ctx = ensureDbmsContext(dbms)
    val kind = element.kind
    val descriptors = getHostTransformDescriptorsFor(ctx, kind) ?: return children

    children = children.flatten<BasicNode>(DvTreeTransformLayerChildrenOfElementClosure(descriptors, this, ctx))
    val family = element.parentFamily
    // Looks the element up as a child of its own host, not as a host, to see whether it is part of
    // a relocation into a hierarchy.
    val descriptor = (family as? HostFamily<*>)?.let { getHostTransformDescriptorsFor(ctx, it.host.kind)?.get(element.kind) } as? DvFamilyRelocationDescriptor
    if (descriptor != null) {
      val locationDescriptor = descriptor.locationDescriptor
      val hierarchyDescriptor = locationDescriptor as? DvFamilyHierarchyDescriptor
      // The hierarchy must be keyed on this element's own kind; for example, an element of the
      // same kind as its hierarchical children gets those children appended after its regular
      // ones.
      if (hierarchyDescriptor != null && hierarchyDescriptor.kin.childrenKind == element.kind && family != null) {
        children = children.append(hierarchyDescriptor.doFetchChildren(family, element))
      }
    }
    // Only groups that currently have children are appended, because obtainUnnestFamilies filters
    // out empty ones.
    if (descriptors.containsValues { it is DvFamilyUnnestDescriptor }) {
      val unnestFamilies: JBIterable<DvUnnestFamily> = obtainUnnestFamilies(ctx, element)
      if (unnestFamilies.isNotEmpty()) {
        children = children.append(unnestFamilies)
      }
    }

    if (descriptors.containsValues() {it is DvFamilyNestDescriptor}) {
      val nestFamilies: JBIterable<DvNestFamily> = obtainNestFamilies(ctx, element)
      if (nestFamilies.isNotEmpty()) {
        children = children.append(nestFamilies)
      }
    }

    // remove relocated families if any
    val removedFamilies: Set<ObjectKind?> = descriptors.values.asSequence()
      .filterIsInstance<DvFamilyRelocationDescriptor>()
      .filter { it.elementPredicate === Predicates.alwaysTrue<BasicElement>() }
      .map { it.kin.childrenKind }.toSet()

    if (removedFamilies.isNotEmpty()) {
      children = children.filter { it !is HostFamily<*> || !removedFamilies.contains(it.childrenKind) }
    }

    return children
  }

  /**
   * Returns the inner map for one host kind, keyed by child kind; null when the context has no
   * descriptors or none for that host.
   */
  private fun getHostTransformDescriptorsFor(ctx: DbmsContext, hostKind: ObjectKind): Map<ObjectKind, DvTransformDescriptor>? {
    return ctx.transformDescriptors?.get(hostKind)
  }

  /**
   * An empty base family is returned at once, without a descriptor lookup. Otherwise the
   * descriptor for (host kind, family child kind) decides: a hierarchy shows only its top nodes, a
   * relocation keeps what was not moved, and a filter hides what its closure rejects.
   */
  private fun childrenOfFamily(family: HostFamily<*>): JBIterable<out BasicNode> {
    val children = base.childrenOf(family)
    if (children.isEmpty()) {
      return children
    }
    val descriptor = findDescriptorForFamily(family) ?: return children
    return when (descriptor) {
      is DvFamilyHierarchyDescriptor -> descriptor.doFetchTopNodes(family)
      is DvFamilyRelocationDescriptor -> childrenOfFamilyPartiallyRelocated(family, children, descriptor)
      is DvFamilyFilterDescriptor -> children.filter(DvTreeTransformLayerChildrenOfFamilyClosure(descriptor))
      else -> children
    }
  }

  /**
   * Resolves the DBMS through the host's model; returns null when the host has no model or DBMS,
   * or when no descriptor matches.
   */
  private fun findDescriptorForFamily(family: HostFamily<*>): DvTransformDescriptor? {
    val host = family.host
    val hostKind = host.kind
    val model = host.model ?: return null
    val dbms = model.dbms ?: return null
    val ctx = ensureDbmsContext(dbms)
    val descriptors = getHostTransformDescriptorsFor(ctx, hostKind) ?: return null
    return descriptors[family.childrenKind]
  }

  /**
   * When the relocation target is a hierarchy, the family shows only the top nodes of that
   * hierarchy; otherwise the closure removes the relocated elements and leaves the rest in place.
   */
  private fun childrenOfFamilyPartiallyRelocated(family: Family<*>,
                                                 children: JBIterable<out BasicNode>,
                                                 descriptor: DvFamilyRelocationDescriptor): JBIterable<out BasicNode> {
    val ld = descriptor.locationDescriptor
    return if (ld is DvFamilyHierarchyDescriptor) {
      ld.doFetchTopNodes(family)
    } else children.filter(DvTreeTransformLayerChildrenOfFamilyPartiallyRelocatedClosure(descriptor))
  }

  /**
   * Builds the division nodes once per family and caches them, so parentOfElement and childrenOf
   * see the same instances. There is one division per filter descriptor, in descriptor order; for
   * routine separation that is procedures with order 1, then functions with order 2.
   */
  internal fun obtainFamilyDivisions(
    ctx: DbmsContext,
    family: HostFamily<*>,
    fsd: DvFamilySeparationDescriptor
  ): List<DvFamilyDivision> {
    ctx.fdCache.getIfPresent(family)?.run { return this }
    val filterDescriptors = fsd.filterDescriptors
    val ffs: MutableList<DvFamilyDivision> = ArrayList(filterDescriptors.size)
    for (d in filterDescriptors) {
      val f = DvFamilyDivision(family.host, family, d.orderNum, d.displayName, d.familyId, d.predicate)
      ffs.add(f)
    }
    ctx.fdCache.put(family, ffs)
    return ffs
  }

  /**
   * A division has no children of its own. It shows the children of the family it splits, filtered
   * by the division closure.
   */
  internal fun childrenOfFamilyDivision(ff: DvFamilyDivision): JBIterable<out BasicNode> {
    val children: JBIterable<out BasicNode> = base.childrenOf(ff.family)
    if (children.isEmpty()) {
      return JBIterable.empty()
    }
    return children.filter(DvTreeTransformLayerChildrenOfFamilyDivisionClosure(ff))
  }

  /**
   * The cached list holds one group per unnest descriptor of the host kind, including groups that
   * are empty right now. Emptiness is checked again on each call. If the host kind has no
   * descriptors, nothing is cached.
   */
  private fun obtainUnnestFamilies(ctx: DbmsContext, host: BasicElement): JBIterable<DvUnnestFamily> {
    val unnestFamilies = ctx.unnestFamilyCache.getIfPresent(host)
                         ?: run {
                           val kind = host.kind
                           val descriptors = getHostTransformDescriptorsFor(ctx, kind)
                                             ?: return JBIterable.empty()
                           descriptors.values
                             .filterIsInstance<DvFamilyUnnestDescriptor>()
                             .mapTo(ArrayList(descriptors.size)) { DvUnnestFamily(host, it) }
                             .also {
                               ctx.unnestFamilyCache.put(host, it)
                             }
                         }
    return unnestFamilies.asJBIterable().filter { childrenOfUnnestFamily(it).isNotEmpty() }
  }

  /**
   * Walks host families whose child kind is one of the descriptor's nested host kinds and that
   * have children, then each of their elements, then that element's family of the unnested kind,
   * then its base children. For example, a schema with tables t1 and t2 and an INDEX group yields
   * the indexes of t1 followed by those of t2.
   */
  private fun childrenOfUnnestFamily(family: DvUnnestFamily): JBIterable<out BasicNode> {
    val descriptor = family.descriptor
    val nestedHostKinds = descriptor.nestedHostKinds
    return family.host.families.asJBIterable()
      .filter(HostFamily::class.java)
      .filter { nestedHostKinds.contains(it.childrenKind) && it.hasChildren() }
      .flatten { f -> f.jbi() }
      .filterMap<HostFamily<*>> { e -> e.familyOf(descriptor.kin.childrenKind) as? HostFamily<*> }
      .flatten<BasicNode> { f -> base.childrenOf(f) }
  }

  /**
   * Same as obtainUnnestFamilies for nest descriptors: a group per descriptor is cached on the
   * host, and only groups that currently have children are returned.
   */
  private fun obtainNestFamilies(ctx: DbmsContext, host: BasicElement): JBIterable<DvNestFamily> {
    val nestFamilies = ctx.nestFamilyCache.getIfPresent(host)
                       ?: run {
                         val kind = host.kind
                         val descriptors = getHostTransformDescriptorsFor(ctx, kind)
                                           ?: return JBIterable.empty()
                         descriptors.values
                           .filterIsInstance<DvFamilyNestDescriptor>()
                           .mapTo(ArrayList(descriptors.size)) { DvNestFamily(host, it) }
                           .also {
                             ctx.nestFamilyCache.put(host, it)
                           }
                       }
    return nestFamilies.asJBIterable().filter {
      childrenOfNestFamily(it).isNotEmpty()
    }
  }

  /**
   * Nested elements are taken from the host's own parent family, which must be a host family of
   * the group's child kind, that is, the host's siblings; otherwise the result is empty. The
   * closure picks the siblings that belong inside this host.
   */
  private fun childrenOfNestFamily(family: DvNestFamily): JBIterable<out BasicElement> {
    val descriptor = family.descriptor
    val host = family.host
    val model = host.model ?: return JBIterable.empty()
    val dbms = model.dbms
    val ctx = ensureDbmsContext(dbms)
    val parentFamily = host.parentFamily ?: return JBIterable.empty()
    val sourceFamily = (parentFamily as? HostFamily<*>)?.let {
      if (it.childrenKind == family.childrenKind) it
      else null
    } ?: return JBIterable.empty()

    val result = sourceFamily.jbi().filter(DvTreeTransformLayerChildrenOfNestFamilyResultClosure(ctx, family, descriptor, host))
    // caching for the parent family lookup operation
    result.forEach { ctx.nestParentFamilyCache.put(it, family) }
    return result
  }

  /**
   * Looks up a hierarchy descriptor whose host kind and child kind both equal the family's child
   * kind, and lets it list the children below this extra node; empty when none applies.
   */
  private fun childrenOfExtraTreeNode(node: DvExtraTreeNode): JBIterable<out BasicNode> {
    val model = node.model ?: return JBIterable.empty()
    val dbms = model.dbms ?: return JBIterable.empty()
    val ctx: DbmsContext = ensureDbmsContext(dbms)
    val family = node.family
    val childrenKind = family.childrenKind
    val descriptors = getHostTransformDescriptorsFor(ctx, childrenKind) ?: return JBIterable.empty()
    val descriptor = descriptors[family.childrenKind] as? DvFamilyHierarchyDescriptor ?: return JBIterable.empty()
    return descriptor.doFetchChildren(family, node)
  }

  /**
   * Both counts are replaced only for families shown as hierarchy top nodes; all other nodes use
   * the base layer's counts.
   */
  override fun countAllChildrenOf(node: BasicNode): Int {
    return countChildrenOf(node) ?: base.countAllChildrenOf(node)
  }

  override fun countRealChildrenOf(node: BasicNode): Int {
    return countChildrenOf(node) ?: base.countRealChildrenOf(node)
  }

  private fun countChildrenOf(node: BasicNode): Int? {
    return if (node is HostFamily<*>) countChildrenOfFamily(node) else null
  }

  /**
   * Returns the number of hierarchy top nodes only for a non-empty family relocated into a
   * hierarchy; null otherwise, which makes the caller use the base count.
   */
  private fun countChildrenOfFamily(family: HostFamily<*>): Int? {
    if (family.isEmpty()) return null
    val descriptor = findDescriptorForFamily(family) ?: return null
    return if (descriptor is DvFamilyRelocationDescriptor) {
      val ld = descriptor.locationDescriptor
      if (ld is DvFamilyHierarchyDescriptor) ld.doFetchTopNodes(family).count() else null
    } else null
  }

  /**
   * Extra tree nodes are never treated as leaves, so they can always be expanded.
   */
  override fun isAlwaysLeaf(node: BasicNode): Boolean {
    return when(node) {
      is BasicElement -> ifAlwaysLeafElement(node)
      is DvExtraTreeNode -> false
      else -> ifAlwaysLeafOther(node)
    }
  }

  /**
   * For an element of a kind with a hierarchy descriptor on itself, the element is a leaf when the
   * descriptor counts zero or fewer children; otherwise the generic rule applies.
   */
  private fun ifAlwaysLeafElement(element: BasicElement): Boolean {
    val descriptors = getDescriptorsOfElement(element) ?: return ifAlwaysLeafOther(element)
    val descriptor = descriptors[element.kind] as? DvFamilyHierarchyDescriptor
    if (descriptor != null) {
      val family = element.parentFamily
      if (family != null) {
        return descriptor.doCountChildren(family, element) <= 0
      }
    }

    return ifAlwaysLeafOther(element)
  }

  @Suppress("BooleanMethodIsAlwaysInverted")
  private fun ifAlwaysLeafOther(node: BasicNode): Boolean {
    val baseIsAlwaysLeaf = base.isAlwaysLeaf(node)
    if (baseIsAlwaysLeaf && node is BasicElement) {
      val model = node.model ?: return true
      val dbms = model.dbms
      val ctx = ensureDbmsContext(dbms)
      return !ctx.nestRelocationTargetKinds.contains(node.kind)
    }
    return baseIsAlwaysLeaf
  }

  override fun presentableNameOf(node: BasicNode): String = when (node) {
    is BasicElement -> presentableNameOfElement(node)
    is DvExtraTreeNode -> node.displayName
    else -> base.presentableNameOf(node)
  }

  /**
   * A hierarchy descriptor on the element's own kind may supply a display name; a null name falls
   * back to the base name.
   */
  private fun presentableNameOfElement(element: BasicElement): String {
    val descriptors = getDescriptorsOfElement(element) ?: return base.presentableNameOf(element)

    val descriptor = descriptors[element.kind] as? DvFamilyHierarchyDescriptor
    if (descriptor != null) {
      val pName = descriptor.doGetPresentableName(element)
      if (pName != null) {
        return pName
      }
    }

    return base.presentableNameOf(element)
  }

  /**
   * Finds the descriptors for which the element's kind is the host kind; namespace owners and
   * elements without a model or DBMS get null.
   */
  private fun getDescriptorsOfElement(element: BasicElement): Map<ObjectKind, DvTransformDescriptor>? {
    if (element is BasicNamespaceOwner) {
      return null
    }
    val model = element.model ?: return null
    val dbms = model.dbms ?: return null
    val ctx = ensureDbmsContext(dbms)
    val kind = element.kind
    return getHostTransformDescriptorsFor(ctx, kind)
  }

  /**
   * Only entries tied to the old model are dropped; nothing is done when no old model existed.
   */
  override fun onDataSourceModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {
    if (oldModel != null) {
      val dbms = oldModel.dbms
      clearCachesForDataSource(dataSource, dbms, oldModel)
    }
  }

  override fun onDataSourceChanged(dataSource: RawDataSource) {
    val model: BasicModel = dataSource.basicModel ?: return
    val dbms = model.dbms
    clearCachesForDataSource(dataSource, dbms, model)
  }

  override fun onDataSourceRemoved(dataSource: RawDataSource, dbms: Dbms) {
    val model: BasicModel = dataSource.basicModel ?: return
    clearCachesForDataSource(dataSource, dbms, model)
  }

  /**
   * Does nothing if no context was built for the DBMS or if the data source currently has no basic
   * model. Cached groups and divisions whose key belongs to that current model are invalidated.
   * Then each extension registered for the same DBMS clears its own caches; a failure in one is
   * logged and does not stop the others.
   */
  private fun clearCachesForDataSource(dataSource: RawDataSource, dbms: Dbms, model: BasicModel) {
    val ctx = dbmsContexts[dbms] ?: return
    val model2 = dataSource.model as? BasicModel ?: return
    ctx.nestFamilyCache.invalidateThat { it.model == model2 }
    ctx.unnestFamilyCache.invalidateThat { it.model == model2 }
    ctx.fdCache.invalidateThat { it.model == model2 }
    for (bean in extensions()) {
      val extension: DvStructureExtension = bean.instance as DvStructureExtension
      try {
        if (bean.dbms == dbms) {
          extension.clearCachesForDataSource(dataSource, model2)
        }
      } catch (e: Exception) {
        logger.error("Failed to clean caches in in the DvTreeExtension " + extension, e)
      }
    }
  }

  /**
   * Descriptor choice depends on view options, so every context is discarded and rebuilt lazily on
   * the next access.
   */
  override fun onViewOptionsChanged() {
    dbmsContexts.clear()
  }

  override fun clearAll() {
    dbmsContexts.clear()
  }

  private companion object {
    @JvmStatic
    val logger: Logger = Logger.getInstance(DvTreeTransformLayer::class.java)
  }

  /**
   * Holds the descriptors of one DBMS and the caches of group nodes built from them.
   */
  internal class DbmsContext (transformDescriptors: Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor?>>?) {
    val transformDescriptors: Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>?
    val nestRelocationTargetKinds: Set<ObjectKind>

    val fdCache: Cache<HostFamily<*>, List<DvFamilyDivision>>
    val unnestFamilyCache: Cache<BasicElement, List<DvUnnestFamily>>
    val nestFamilyCache: Cache<BasicElement, List<DvNestFamily>>
    val nestParentFamilyCache: Cache<BasicElement, DvNestFamily>

    init {
      // Unchecked cast that narrows the descriptor values to non-null; no entries are checked or
      // removed.
      this.transformDescriptors = transformDescriptors as Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>?

      nestRelocationTargetKinds = this.transformDescriptors?.values?.asSequence()
        ?.flatMap { it.entries }
        ?.filter { it.value.appendsTarget }
        ?.map { it.key }?.toSet() ?: emptySet()
      fdCache = createWeakCache()
      unnestFamilyCache = createWeakCache()
      nestFamilyCache = createWeakCache()
      // Of the four caches, only the element-to-nest-group cache is created with the extra
      // argument.
      nestParentFamilyCache = createWeakCache(true)
    }
  }

  /**
   * Descriptors shared by all layers, computed per DBMS from its metamodel and kept in SimpleCache
   * instances keyed by DBMS.
   */
  private object Handler {
    val ourDbmsHasSeparatedProceduresAndFunctions: SimpleCache<Dbms, Boolean>
      = SimpleCache(::checkDbmsHasProceduresAndFunctions)

    val ourDbmsRoutineSeparationFamilyDescriptors
      : SimpleCache<Dbms, Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>>
      = SimpleCache(::computeRoutineSeparationFamilyDescriptors)

    val ourDbmsUnnestTableSubObjectsDescriptors
      : SimpleCache<Dbms, Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>>
      = SimpleCache(::computeUnnestTableSubObjectsDescriptors)

    /**
     * Split routines by kind; a routine whose kind is neither procedure nor function matches
     * neither predicate and keeps its base parent.
     */
    val routineIsProcedurePredicate: Predicate<BasicElement>
      = Predicate { it is BasicRoutine && it.getRoutineKind() == DasRoutine.Kind.PROCEDURE }
    val routineIsFunctionPredicate: Predicate<BasicElement>
      = Predicate { it is BasicRoutine && it.getRoutineKind() == DasRoutine.Kind.FUNCTION }

    /**
     * Child kinds that the unnest option moves from tables, materialized views and views into
     * schema-level groups.
     */
    private val unnestingFromTablesKinds: Set<ObjectKind> = setOf(
      ObjectKind.INDEX,
      ObjectKind.KEY,
      ObjectKind.FOREIGN_KEY,
      ObjectKind.CHECK,
      ObjectKind.TRIGGER,
      ObjectKind.RULE
    )

    /**
     * Walks the whole metamodel tree and returns true at the first ROUTINE metaobject whose
     * routine-kind property exists and is not abstract; false when none has one.
     */
    private fun checkDbmsHasProceduresAndFunctions(dbms: Dbms): Boolean {
      val mm: BasicMetaModel<*> = ModelFacade.forDbms(dbms).getMetaModel()
      val metaElements = JBTreeTraverser.of(DvTreeTransformLayerHandlerCheckDbmsHasProceduresAndFunctionsMetaElementsClosure)
        .withRoot(mm.root).traverse()

      for (metaElement in metaElements) {
        if (metaElement.kind == ObjectKind.ROUTINE) {
          val property = metaElement.getObjectProperty(BasicModRoutine.ROUTINE_KIND)
          if (property != null && !property.isAbstract()) {
            return true
          }
        }
      }
      return false
    }

    /**
     * The TreeMap keeps host kinds sorted; the recursive walk fills it with one separation
     * descriptor per metaobject that has a routine child with a concrete routine kind.
     */
    private fun computeRoutineSeparationFamilyDescriptors(dbms: Dbms): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>> {
      val mm: BasicMetaModel<*> = ModelFacade.forDbms(dbms).getMetaModel()
      val result: MutableMap<ObjectKind, MutableMap<ObjectKind, DvTransformDescriptor>> = TreeMap()
      val root = mm.root
      computeRoutineSeparationFamilyDescriptorsTravers(result, root)
      return result
    }

    private fun computeUnnestTableSubObjectsDescriptors(dbms: Dbms): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>> {
      val mm: BasicMetaModel<*> = ModelFacade.forDbms(dbms).getMetaModel()
      // Only the first schema metaobject is used; without one, or without table, materialized view
      // and view children under it, the empty descriptor map is returned.
      val metaSchema: BasicMetaObject<*>? = mm.findMetaObjects(ObjectKind.SCHEMA).first()
      if (metaSchema ==null) {
        return emptyTransformDescriptors
      }
      val metaTable = metaSchema.children.firstOrNull { it.kind == ObjectKind.TABLE }
      val metaMView = metaSchema.children.firstOrNull { it.kind == ObjectKind.MAT_VIEW }
      val metaView = metaSchema.children.firstOrNull { it.kind == ObjectKind.VIEW }

      val metaHosts = setOfNotNull(metaTable, metaMView, metaView)

      if (metaHosts.isEmpty()) {
        return emptyTransformDescriptors
      }
      val descriptors = TreeMap<ObjectKind, TreeMap<ObjectKind, DvTransformDescriptor>>()
      // For each sub-object kind, one schema-level unnest descriptor lists the host kinds that can
      // own it, and each such host gets a relocation pointing at it. For example, if only TABLE
      // and MAT_VIEW own INDEX, the schema gets an INDEX group over both, and TABLE→INDEX and
      // MAT_VIEW→INDEX are relocated.
      for (unnestingKind in unnestingFromTablesKinds) {
        val theHosts = metaHosts.filter { mh ->
          mh.children.any { it.kind == unnestingKind }
        }
        val theHostKinds = theHosts.mapTo(LinkedHashSet()) { it.kind }
        val aggregationDescriptor = DvFamilyUnnestDescriptor(
          HostFamilyKin(ObjectKind.SCHEMA, unnestingKind),
          theHostKinds)
        descriptors.addDescriptor(aggregationDescriptor)
        for (hostKind in theHostKinds) {
          val relocationDescriptor = DvFamilyRelocationDescriptor(
            HostFamilyKin(hostKind, unnestingKind),
            aggregationDescriptor
          )
          descriptors.addDescriptor(relocationDescriptor)
        }
      }
      return if(descriptors.isEmpty()) emptyTransformDescriptors else descriptors
    }

    /**
     * Creates the inner TreeMap for a new parent kind. For an existing one, assert checks that the
     * child kind is not yet taken; with assertions disabled, the later descriptor replaces the
     * earlier.
     */
    private fun addTransformDescriptors(result: MutableMap<ObjectKind, MutableMap<ObjectKind, DvTransformDescriptor >>,
                                        parentKind: ObjectKind,
                                        childKind: ObjectKind,
                                        transformDescriptor: DvTransformDescriptor) {
      var m2 = result[parentKind]
      if (m2 == null) {
        m2 = TreeMap()
        result[parentKind] = m2
      }
      else {
        assert(!m2.containsKey(childKind))
      }
      m2[childKind] = transformDescriptor
    }

    /**
     * Recurses through every metaobject except ROUTINE ones, so routines are never searched for
     * nested routines. Each parent that has a concrete routine child gets a descriptor with two
     * divisions: procedures with order 1, then functions with order 2.
     */
    private fun computeRoutineSeparationFamilyDescriptorsTravers(
      result: MutableMap<ObjectKind, MutableMap<ObjectKind, DvTransformDescriptor>>,
      m: BasicMetaObject<*>) {
      for (child in m.children) {
        if (child.kind == ObjectKind.ROUTINE) {
          val property = child.getObjectProperty(BasicModRoutine.ROUTINE_KIND)
          if (property != null && !property.isAbstract) {
            val parentKind = m.kind
            val kin = HostFamilyKin(parentKind, ObjectKind.ROUTINE)
            val d1 = DvFamilySeparationDescriptor.Division(
              kin, 1, DvFamilyId.PROCEDURE, routineIsProcedurePredicate)
            val d2 = DvFamilySeparationDescriptor.Division(
              kin, 2, DvFamilyId.FUNCTION, routineIsFunctionPredicate)
            addTransformDescriptors(result, parentKind, ObjectKind.ROUTINE,
                                    DvFamilySeparationDescriptor(kin, listOf(d1, d2)))
          }
        }
        else {
          computeRoutineSeparationFamilyDescriptorsTravers(result, child)
        }
      }
    }
  }
}
