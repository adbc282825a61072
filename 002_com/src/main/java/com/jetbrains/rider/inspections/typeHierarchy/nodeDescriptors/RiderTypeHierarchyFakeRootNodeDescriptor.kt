package com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import javax.swing.Icon

/**
 * The root over a view's types when the view has several roots: it stands for the view (its style), and its children are
 * the root types, which the tree structure gives it as its cached children.
 */
class RiderTypeHierarchyFakeRootNodeDescriptor(
    project: Project,
    private val rdTree: RdTypeHierarchyTree,
    private val view: RdTypeHierarchyTreeView,
    private val icon: Icon?
) : HierarchyNodeDescriptor(project, null, null, false) {
    override fun update(): Boolean {
        val old = myName
        myName = view.style.name
        setIcon(icon)
        return old != myName
    }

    override fun isValid(): Boolean = rdTree.isBound && view.isBound
}
