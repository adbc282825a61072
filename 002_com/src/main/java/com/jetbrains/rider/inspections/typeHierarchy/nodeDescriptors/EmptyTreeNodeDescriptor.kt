package com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.project.Project

/** The only node of a type hierarchy view the backend filled with no types. */
class EmptyTreeNodeDescriptor(project: Project) : HierarchyNodeDescriptor(project, null, null, false) {
    override fun update(): Boolean {
        myName = "No types"
        return false
    }
}
