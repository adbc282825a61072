package com.jetbrains.rider.cpp.features.includesHierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.fileType.psi.CppFile

/**
 * A node of the includes hierarchy: a C/C++ file, shown by its name and the folder it is in.
 */
class CppIncludesHierarchyNodeDescriptor(project: Project, parentDescriptor: HierarchyNodeDescriptor?, val file: CppFile, isBase: Boolean,
                                         val isRecursive: Boolean = false) :
  HierarchyNodeDescriptor(project, parentDescriptor, file, isBase) {

  override fun update(): Boolean {
    val oldName = myName
    myName = "${file.name} (${file.virtualFile.parent?.path})"
    return oldName != myName
  }
}
