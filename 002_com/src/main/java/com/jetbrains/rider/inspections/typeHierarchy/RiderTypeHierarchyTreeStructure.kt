/*
 * Builds an IDE hierarchy tree from the remote type hierarchy view of one style, switching between
 * a loading placeholder root and a real tree as the view's readiness and the tree's refreshing
 * flag change. The constructor subscribes to that view, and updateState decides which root to
 * show. initializeFromView groups the items by parent id and picks the base node, and
 * buildChildren and isAlwaysLeaf read that grouping lazily. Descriptors are cached by item id so
 * that a changed item can invalidate only its own tree path, and handlers from scheduleOnRefresh
 * run once each time loading ends.
 */
package com.jetbrains.rider.inspections.typeHierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeItem
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import com.jetbrains.rd.ide.model.TypeHierarchyViewStyle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyElement
import com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors.EmptyTreeNodeDescriptor
import com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors.LoadingHierarchyNodeDescriptor
import com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors.RiderTypeHierarchyFakeRootNodeDescriptor
import com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors.RiderTypeHierarchyNodeDescriptor
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import javax.swing.Icon
import javax.swing.JTree

class RiderTypeHierarchyTreeStructure(
    project: Project,
    sessionLifetime: Lifetime,
    private val rdTree: RdTypeHierarchyTree,
    private val viewStyle: TypeHierarchyViewStyle,
    private val getTreeModel: () -> StructureTreeModel<*>?,
    private val icon: Icon?,
    private val jTree: JTree
) : HierarchyTreeStructure(
    project,
    LoadingHierarchyNodeDescriptor(project)
) {
    /**
     * Filled by createNodeDescriptor and cleared when the tree goes back to loading, so stale
     * descriptors from an earlier load are not reused.
     */
    private val descriptorsById =
        ConcurrentHashMap<Int, RiderTypeHierarchyNodeDescriptor>()

    /**
     * Handlers wait here until the next switch out of the loading state; executeRefreshActions
     * drains the queue, so each handler runs at most once.
     */
    private val onRefreshActionQueue: Queue<() -> Unit> = ArrayDeque()

    /**
     * Null until the first initializeFromView; the null key groups the items that have no parent.
     */
    private var itemsByParentId: MultiMap<Int?, RdTypeHierarchyTreeItem>? = null

    init {
        // Only the view whose style equals viewStyle is wired up; lt ends when that view goes
        // away, which stops the subscriptions below.
        rdTree.views.view(sessionLifetime) { lt, style, view ->
            if (style == viewStyle) {
                observeViewChanges(lt, view)

                // Both flags feed updateState, which acts only when the loading state actually
                // flips, so repeated signals are harmless.
                view.isReady.advise(lt) { updateState(view) }

                rdTree.isRefreshing.advise(lt) { updateState(view) }
            }
        }
    }

    private fun isLoading(view: RdTypeHierarchyTreeView): Boolean {
        // A readiness value that has not been set counts as not ready, so the tree stays in
        // loading.
        val isReady = view.isReady.valueOrNull ?: false
        val isRefreshing = rdTree.isRefreshing.value
        return !isReady || isRefreshing
    }

    private fun observeViewChanges(
        viewLifetime: Lifetime,
        view: RdTypeHierarchyTreeView
    ) {
        // Only additions made outside the loading state cause repaints; removals are ignored here.
        view.items.adviseAddRemove(viewLifetime) { addOrRemove, id, _ ->
            if (addOrRemove == AddRemove.Add) {
                if (isLoading(view)) {
                    return@adviseAddRemove
                }

                // An item with no cached descriptor has not been shown yet, so there is nothing to
                // repaint.
                val descriptor = descriptorsById[id] ?: return@adviseAddRemove
                if (descriptor.hasChanges()) {
                    // Passing false invalidates the node itself but not its child structure.
                    queueUpdate(descriptor, false)
                }
            }
        }
    }

    private fun updateState(view: RdTypeHierarchyTreeView) {
        val shouldBeLoading = isLoading(view)

        // Example: ready is true and refreshing turns true, so the loading root replaces the tree;
        // when refreshing turns false again, the second branch rebuilds the tree from the view.
        if (shouldBeLoading && rootElement !is LoadingHierarchyNodeDescriptor) {
            descriptorsById.clear()
            setBaseElement(LoadingHierarchyNodeDescriptor(myProject))
            queueUpdate(rootElement as HierarchyNodeDescriptor, true)
            getTreeModel()?.invalidate()
        } else if (!shouldBeLoading && rootElement is LoadingHierarchyNodeDescriptor) {
            initializeFromView(view)
            queueUpdate(rootElement as HierarchyNodeDescriptor, true)
            getTreeModel()?.invalidate()

            // Runs after the new root is set and invalidated, so the handlers see the rebuilt
            // tree.
            executeRefreshActions()
        }
    }

    private fun executeRefreshActions() {
        var action = onRefreshActionQueue.poll()
        while (action != null) {
            action()
            action = onRefreshActionQueue.poll()
        }
    }

    fun scheduleOnRefresh(handler: () -> Unit) {
        onRefreshActionQueue.add(handler)
    }

    /**
     * Children come from the cached grouping and reuse existing descriptors so node identities
     * stay stable; loading and empty descriptors get no children.
     */
    override fun buildChildren(descriptor: HierarchyNodeDescriptor): Array<RiderTypeHierarchyNodeDescriptor> {
        if (descriptor !is RiderTypeHierarchyNodeDescriptor) {
            return emptyArray()
        }

        return itemsByParentId
            ?.get(descriptor.itemId)
            ?.map { item ->
                descriptorsById[item.id]
                    ?: createNodeDescriptor(descriptor.view, item.id, descriptor)
            }
            ?.toTypedArray() ?: emptyArray()
    }

    private fun queueUpdate(
        descriptorToUpdate: NodeDescriptor<*>,
        updateStructure: Boolean
    ) {
        // Without a model there is no tree to invalidate yet.
        val model = getTreeModel() ?: return

        // The path resolves asynchronously; a descriptor that is not in the tree yields null and
        // nothing is invalidated.
        RiderHierarchyTreeHelper.getTreePath(jTree, descriptorToUpdate).then {
            if (it != null) {
                model.invalidate(it, updateStructure)
            }
        }
    }

    private fun initializeFromView(view: RdTypeHierarchyTreeView) {
        // A linked map keeps the children in the order the view lists its items.
        val itemsByParentId = MultiMap.createLinked<Int?, RdTypeHierarchyTreeItem>()
        var baseItem: RdTypeHierarchyTreeItem? = null
        for (item in view.items.values) {
            itemsByParentId.putValue(item.parentId, item)

            if (item.isBase) {
                // If several items are marked as base, the first one encountered wins.
                if (baseItem == null) {
                    baseItem = item
                }
            }
        }

        // Example: three parentless items are wrapped under a fake root; one becomes the root
        // itself; none gives an empty-tree node.
        val orphanItems = itemsByParentId.get(null)
        val fakeRootNodeDescriptor =
            if (orphanItems.size > 1)
                RiderTypeHierarchyFakeRootNodeDescriptor(
                    myProject,
                    rdTree,
                    view,
                    icon
                )
            else
                null

        val rootItems = orphanItems.map {
            createNodeDescriptor(view, it.id, fakeRootNodeDescriptor)
        }
        fakeRootNodeDescriptor?.cachedChildren = rootItems.toTypedArray()

        val rootNode = fakeRootNodeDescriptor
            ?: rootItems.singleOrNull()
            ?: EmptyTreeNodeDescriptor(myProject)

        this.itemsByParentId = itemsByParentId

        // The base item's descriptor, with its ancestor chain created, becomes the base element
        // instead of the root when one exists.
        val baseDescriptor = baseItem?.let { createItemPath(view, it) }

        setBaseElement(baseDescriptor ?: rootNode)
    }

    private fun createItemPath(
        view: RdTypeHierarchyTreeView,
        item: RdTypeHierarchyTreeItem
    ): RiderTypeHierarchyNodeDescriptor {
        // The cache check ends the recursion, which climbs parents until it reaches a cached or
        // parentless item.
        val descriptor = descriptorsById[item.id]
        if (descriptor != null) {
            return descriptor
        }

        val parentId = item.parentId
        // A non-null parentId is expected to exist in view.items; otherwise the non-null assertion
        // throws.
        val parentDescriptor = if (parentId != null) {
            descriptorsById[parentId]
                ?: createItemPath(view, view.items[parentId]!!)
        } else {
            null
        }

        return createNodeDescriptor(view, item.id, parentDescriptor)
    }

    private fun createNodeDescriptor(
        view: RdTypeHierarchyTreeView,
        itemId: Int,
        parent: HierarchyNodeDescriptor?
    ): RiderTypeHierarchyNodeDescriptor {
        val element = RiderTypeHierarchyElement(
            myProject,
            view,
            itemId
        )

        val descriptor = RiderTypeHierarchyNodeDescriptor(
            myProject,
            parent,
            element,
            element.item?.isBase ?: false
        )

        // Overwrites any earlier descriptor for the same id, so later lookups get this one.
        descriptorsById[itemId] = descriptor

        return descriptor
    }

    override fun isAlwaysLeaf(element: Any): Boolean {
        if (element !is RiderTypeHierarchyNodeDescriptor) {
            return super.isAlwaysLeaf(element)
        }

        // Before the first load, every Rider descriptor is treated as a leaf.
        val children = itemsByParentId
            ?.get(element.itemId) ?: return true
        return children.isEmpty()
    }
}
