package com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.project.Project

/** The only node of a type hierarchy view while the backend fills or refreshes it. */
class LoadingHierarchyNodeDescriptor(project: Project) : HierarchyNodeDescriptor(project, null, null, false) {
    override fun update(): Boolean {
        myName = "Loading..."
        return false
    }
}
