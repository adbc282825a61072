/*
 * Adds virtual-object families and their objects to the database tree on top of a base layer,
 * which answers for every node this layer leaves alone. When `vo.showVirtualObjects` is on, a real
 * element's children get one `ImplantedVirtualFamily` per context VM meta object appended after
 * the base children. A family's children are virtual objects extracted from the element's local
 * data source. A virtual object's children are families built from its delegate's child metas.
 * Virtual objects are interned weakly so equal nodes share one instance, and node equality is
 * structural: parent plus family id, data or meta.
 */
package com.intellij.database.view.structure

import com.intellij.database.Dbms
import com.intellij.database.model.DasNamed
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelExternalData
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicObjectNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.VmElement
import com.intellij.database.model.basic.VmModelContextFactory
import com.intellij.database.model.families.FamilyWithId
import com.intellij.database.model.families.ObjectsFamily
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.database.psi.DbPresentationCore
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.util.containers.HashingStrategy
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.WeakInterner
import java.util.Objects

class DvTreeImplantingLayer : DvTreeStoreyLayer() {

  override val level: Byte = 3

  /**
   * Canonical hashing makes the interner rely on the `equals`/`hashCode` overrides below; only
   * virtual objects pass through `intern`, so families are rebuilt on every call.
   */
  private val interner = WeakInterner<ImplantedNode>(HashingStrategy.canonical())

  override fun clearAll() {
    interner.clear()
  }

  override fun parentOf(node: BasicNode): BasicNode? {
    if (node !is ImplantedNode) return base.parentOf(node)
    val modelSub = node.parentNode
    // An implanted node directly under a model root reports the root's data source node as its
    // parent, or the root itself when the registry has none.
    return if (modelSub !is BasicRoot) modelSub else context.modelRegistry.getDataSourceNode(modelSub) ?: modelSub
  }

  override fun isValid(node: BasicNode): Boolean {
    if (node !is ImplantedNode) return super.isValid(node)
    // `node` is smart-cast here, so this calls the private `ImplantedNode` overload, not itself.
    return isValid(node)
  }

  private fun isValid(node: ImplantedNode): Boolean {
    // Valid only while every ancestor is valid and the parent still lists an equal node; because
    // equality is structural, a freshly rebuilt node passes as well.
    return isValid(node.parentNode) && childrenOf(node.parentNode).contains(node)
  }

  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    // A null from `childrenOfImpl` means nothing is implanted here, so the base children are used
    // unchanged.
    return childrenOfImpl(node) ?: base.childrenOf(node)
  }

  private fun childrenOfImpl(node: BasicNode): JBIterable<out BasicNode>? = when {
    // Virtual objects are tested before families; any other node falls to `implantChildren`, which
    // may return null.
    node is ImplantedVirtualObject<*> -> childrenOfImplantedVirtualObject(node)
    node is ImplantedVirtualFamily<*> -> childrenOfImplantedVirtualFamily(node)
    else -> implantChildren(node)
  }

  override fun countAllChildrenOf(node: BasicNode): Int {
    // For a real element with 3 base children and 2 implanted families this counts 5.
    return childrenOfImpl(node)?.size() ?: super.countAllChildrenOf(node)
  }

  override fun countRealChildrenOf(node: BasicNode): Int {
    // Real-children counts of real nodes are left entirely to the base layer, so families
    // implanted under them are never counted here.
    if (node !is ImplantedNode) return base.countRealChildrenOf(node)
    return childrenOfImpl(node)?.size() ?: super.countRealChildrenOf(node)
  }

  private fun childrenOfImplantedVirtualObject(node: ImplantedVirtualObject<*>): JBIterable<out BasicNode> {
    // Each child meta of the delegate's meta object becomes one family under this virtual object.
    return JBIterable.of(*node.delegate.requireAs<BasicObjectNode>().metaObject.children.copyOf()).map { ImplantedVirtualFamily(node, it) }
  }

  private fun <E : BasicElement> childrenOfImplantedVirtualFamily(node: ImplantedVirtualFamily<E>): JBIterable<out BasicNode> {
    // Only families whose meta kind is a `VmElement` produce objects; others stay empty.
    return if (node.metaObject.kindOf(VmElement::class.java)) {
      // When the family's parent is not a `BasicElement`, `e` is null and the result is empty.
      virtualObjects(node, node.parentNode as? BasicElement, node.metaObject)
    }
    else {
      JBIterable.empty()
    }
  }

  private fun <E : BasicElement> virtualObjects(parent: ImplantedVirtualFamily<E>, e: BasicElement?, meta: BasicMetaObject<E>): JBIterable<out BasicNode> {
    // A meta without an extractor yields no objects.
    val extractor = VmModelContextFactory.createVirtualObjectsExtractor(meta) ?: return JBIterable.empty()
    return extractImplanted(parent, e, extractor)
  }

  private fun <E : BasicElement, D : ModelExternalData.ObjDesc> extractImplanted(parent: ImplantedVirtualFamily<E>,
                                                                                 e: BasicElement?,
                                                                                 extractor: VmModelContextFactory.VmExtractor<E, D>): JBIterable<out BasicNode> {
    // No element or no local data source also yields no objects.
    val localDataSource = e?.let { context.modelRegistry.getLocalDataSource(it) } ?: return JBIterable.empty()
    // Records for which `create` returns null are dropped. Since equality ignores the delegate, an
    // equal parent and data return the already interned instance with its earlier delegate.
    return extractor.extractData(localDataSource, e).filterMap { d ->
      extractor.create(d)?.let { implantedVirtualObject(parent, it, d) }
    }
  }

  private fun <E: BasicElement> implantedVirtualObject(parent: ImplantedVirtualFamily<E>, delegate: E, data: Any): ImplantedVirtualObject<E> {
    return intern(ImplantedVirtualObject(parent, delegate, data))
  }

  @Suppress("UNCHECKED_CAST")
  private fun implantChildren(node: BasicNode): JBIterable<BasicNode>? {
    // Null tells `childrenOf` and `countAllChildrenOf` to fall back to the base layer.
    if (!vo.showVirtualObjects || node !is BasicElement) return null
    // Collected once so the emptiness test does not run the family query twice.
    val implanted = implantedVirtualFamilies(node).collect()
    if (implanted.isEmpty()) return null
    // The cast lets the out-projected base iterable take the appended families, which come after
    // all real children.
    return (base.childrenOf(node) as JBIterable<BasicNode>).append(implanted)
  }

  private fun implantedVirtualFamilies(node: BasicElement): JBIterable<ImplantedVirtualFamily<*>> {
    return JBIterable.from(VmModelContextFactory.createContextVmMetaObjects(node.metaObject)).map { ImplantedVirtualFamily(node, it) }
  }

  override fun isAlwaysLeaf(node: BasicNode): Boolean {
    if (node !is ImplantedVirtualObject<*>) return base.isAlwaysLeaf(node)
    // A leaf exactly when `childrenOfImplantedVirtualObject` would yield no families.
    return node.delegate.requireAs<BasicObjectNode>().metaObject.children.size == 0
  }

  override fun presentableNameOf(node: BasicNode): String {
    return base.presentableNameOf(node)
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T : ImplantedNode> intern(x: T): T {
    return interner.intern(x) as T
  }

  /**
   * Base of all implanted nodes: equality and hash use only `parentNode`, and each subclass
   * narrows them with its own fields.
   */
  abstract class ImplantedNode(val parentNode: BasicNode) : DvExtraNode {

    override fun getModel(): BasicModel? = parentNode.model

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      return other is ImplantedNode && parentNode == other.parentNode
    }

    override fun hashCode(): Int = parentNode.hashCode()

    open fun updatePresentation(project: Project, presentation: PresentationData, treeStructure: DvTreeStructure, viewOptions: DvViewOptions) {
    }

    /**
     * `displayName` comes from subclasses, so every concrete node must supply `getDisplayName`.
     */
    override fun toString(): String = displayName
  }

  /** Introduces some family, like Columns or Tables */
  open class ImplantedFamily(parent: BasicNode, private val familyId: DvFamilyId) : ImplantedNode(parent), FamilyWithId {

    /**
     * Null when the parent is not a `BasicElement`, for instance another implanted node.
     */
    override val hostKind: ObjectKind? get() = (parentNode as? BasicElement)?.kind

    override fun getDisplayName(): String = familyId.fakeKind.pluralPresentableName

    override fun getFamilyId() = familyId

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Two families are equal with the same parent and family id.
      return other is ImplantedFamily && super.equals(other) && familyId == other.familyId
    }

    override fun hashCode(): Int = Objects.hash(super.hashCode(), familyId)

    override val treeNodeRank get() = DvTreeNodeRank.TL_FAMILY

    override val iconItem get() = DvTreeIconItem.VIRTUAL_FOLDER_ICON
  }

  abstract class ImplantedObject(parent: BasicNode, val data: Any) : ImplantedNode(parent) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Objects are equal with the same parent and equal `data`.
      return other is ImplantedObject && super.equals(other) && data == other.data
    }

    override fun hashCode(): Int = Objects.hash(super.hashCode(), data)

    override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_ELEMENT

    override val isItselfMeaningful: Boolean get() = true
  }

  /** Implanted into hierarchy of real objects as a family */
  class ImplantedVirtualFamily<E : BasicElement>(parent: BasicNode, private val meta: BasicMetaObject<E>)
    : ImplantedFamily(parent, DvFamilyId.wrap(meta.kind)), ObjectsFamily {

    override fun getMetaObject(): BasicMetaObject<E> = meta

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Adds the meta object to the family comparison.
      return other is ImplantedVirtualFamily<*> && super.equals(other) && meta == other.meta
    }

    override fun hashCode(): Int = Objects.hash(super.hashCode(), meta)
  }

  /** Implanted into hierarchy of real objects as a virtual object */
  class ImplantedVirtualObject<E : BasicElement>(parent: ImplantedVirtualFamily<E>, val delegate: E, data: Any)
    : ImplantedObject(parent, data), BasicObjectNode, DasObject {

    /**
     * Skips the family: the object's parent is the family's parent, or null if that is not a
     * `BasicObjectNode`.
     */
    override fun getParent(): BasicObjectNode? = parentNode.requireAs<ImplantedVirtualFamily<*>>().parentNode as? BasicObjectNode

    /**
     * `requireAs` throws if the delegate is not `DasNamed`.
     */
    override fun getDisplayName(): String = delegate.requireAs<DasNamed>().name

    override fun getMetaObject(): BasicMetaObject<E> = BasicMetaUtils.getMetaObject(delegate)

    override fun extractObject(): E = delegate

    override fun getName(): String = delegate.requireAs<DasNamed>().name

    override fun getKind(): ObjectKind = delegate.requireAs<DasNamed>().kind

    override fun isQuoted(): Boolean = delegate.requireAs<BasicMixinElement>().isQuoted

    override fun getDasParent(): DasObject? {
      // walk up through implanted nodes until a real object is met
      var tmp: BasicNode? = parentNode
      // For object → family → table, the family is not a `DasObject` and is passed over, so the
      // table is returned. A non-implanted, non-`DasObject` ancestor ends the walk with null.
      while (tmp != null) {
        if (tmp is DasObject) return tmp
        tmp = (tmp as? ImplantedNode)?.parentNode
      }
      return null
    }

    override fun updatePresentation(project: Project, presentation: PresentationData, treeStructure: DvTreeStructure, viewOptions: DvViewOptions) {
      // objects without a name get an empty presentable text
      if (displayName.isEmpty()) {
        presentation.setPresentableText("")
        presentation.coloredText.clear()
      }

      // Falls back to `Dbms.UNKNOWN` when the node has no model or the model no DBMS.
      val dbms = model?.dbms ?: Dbms.UNKNOWN
      presentation.setIcon(DbPresentationCore.getIcon(delegate))
      // The icon is set first; the DBMS's description service then fills in the remaining
      // presentation for the delegate.
      ModelFacade.forDbms(dbms).descriptionService.updatePresentation(project, delegate, viewOptions, presentation)
    }
  }
}
